package app.ui.actions;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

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
        AppCompatActivity baseActivity = activity;
        // 8 is View.GONE, so the guide row is hidden and takes no layout space.
        baseActivity.findViewById(R.id.lr6).setVisibility(8);
        AppPrefs appPrefs = AppPrefs.getInstance(baseActivity);
        // commit is synchronous, so the flag is stored before the dialog closes.
        appPrefs.editor.putBoolean("Guide", false).commit();
        dialog.dismiss();
    }
}
