/*
 * Applies the language picked in a list dialog. It shows the language's name in the activity,
 * saves its index, and switches the app's resource locale. It then restarts MainActivity so the
 * screen is rebuilt in the new language.
 */
package app.ui.actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.welrozo.flashalerts.ui.activities.MainActivity;

import java.util.Locale;

public final class LanguageSelectListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String[] languageNames;

    public LanguageSelectListener(MainActivity activity, String[] languageNames) {
        this.activity = activity;
        this.languageNames = languageNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes languageNames directly, so the array order must match the list the dialog
        // was built from.
        activity.languageValue.setText(languageNames[which]);
        // 0 maps to en, 1 to pt, and any other index to vi; setLanguageIndex stores 2 for those.
        String language = which == 0 ? "en" : which == 1 ? "pt" : "vi";
        if (which == 0) {
            MainActivity.appPrefs.setLanguageIndex(0);
        } else if (which == 1) {
            MainActivity.appPrefs.setLanguageIndex(1);
        } else {
            MainActivity.appPrefs.setLanguageIndex(2);
        }
        Locale locale = new Locale(language);
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // The shared Resources object is updated in place, so later string lookups through it use
        // the new locale.
        resources.updateConfiguration(configuration, displayMetrics);
        // A fresh MainActivity is started before this one finishes, so its views are inflated with
        // the new locale; for example, picking index 1 saves 1, selects pt and reopens the screen
        // in that locale.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        dialog.dismiss();
    }
}
