package app.ui.actions;

import android.content.SharedPreferences;

import com.welrozo.flashalerts.ui.activities.MainActivity;

import highlight.HighlightView;

import prefs.AppPrefs;

/**
 * On a tap on the spotlighted target, enables everything and stores false under the first-install
 * key.
 */
public final class FirstInstallListener extends HighlightView.Listener {
    public final MainActivity activity;

    public FirstInstallListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTargetClick(HighlightView highlightView) {
        highlightView.dismiss(true);
        AppPrefs appPrefs = MainActivity.prefs;
        activity.enableAll();
        SharedPreferences.Editor editor = MainActivity.prefs.editor;
        editor.putBoolean("FristInstall", false);
        // commit writes synchronously, so the flag is saved before this returns.
        editor.commit();
    }
}
