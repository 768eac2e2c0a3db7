/*
 * Handles a tap on the highlighted target of the first-run guide by removing the highlight,
 * turning on flash alerts through the activity, and storing false under the FristInstall
 * preference key.
 */
package app.ui.actions;

import android.content.SharedPreferences;

import com.welrozo.flashalerts.ui.activities.MainActivity;

import com.getkeepsafe.taptargetview.TapTargetView;

public final class FirstInstallListener extends TapTargetView.Listener {
    public final MainActivity activity;

    public FirstInstallListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTargetClick(TapTargetView highlightView) {
        highlightView.dismiss(true);
        activity.enableFlashAlert();
        SharedPreferences.Editor editor = MainActivity.appPrefs.editor;
        editor.putBoolean("FristInstall", false);
        // commit() writes the change synchronously before returning.
        editor.commit();
    }
}
