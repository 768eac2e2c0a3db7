/*
 * Dialog button handler that ends the guide by hiding the view with id lr6, storing false under
 * the Guide preference key, and closing the dialog.
 */
package app.ui.actions;

import android.content.DialogInterface;
import android.view.View;

import blink.flashnotification.oncallsmsforall.R;

import com.welrozo.flashalerts.ui.activities.MainActivity;

import y6.AppPrefs;

public final class GuideDismissListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public GuideDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.findViewById(R.id.lr6).setVisibility(View.GONE);
        AppPrefs appPrefs = AppPrefs.getInstance(activity);
        // Preferences come from AppPrefs.getInstance here, not from the static
        // MainActivity.appPrefs that the other listeners use, and the write is committed
        // synchronously.
        appPrefs.editor.putBoolean("Guide", false).commit();
        dialog.dismiss();
    }
}
