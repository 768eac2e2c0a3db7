/*
 * Click listener that closes the given dialog and then finishes the activity together with the
 * activities below it in the same task.
 */
package app.ui.actions;

import android.view.View;

import com.welrozo.flashalerts.ui.activities.MainActivity;

public final class ExitAppListener implements View.OnClickListener {
    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ExitAppListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first so it does not outlive its activity's window.
        dialog.dismiss();
        activity.finishAffinity();
    }
}
