/*
 * Singleton over the private data_app preferences, shared by every caller in the process. It keeps
 * one Editor, so all writers add to the same pending edit.
 */
package y6;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in the data_app store that the services read and the screens write.
 */
public final class AppPrefs {
    private static AppPrefs instance;

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("data_app", Context.MODE_PRIVATE);
        // One Editor reused by every caller: a put that one caller has not committed is written by
        // the next commit from anyone.
        editor = prefs.edit();
    }

    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the singleton holds no Activity. Any later
            // context argument is ignored.
            instance = new AppPrefs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 0 is en, 1 pt, 2 vi, as SplashScreen reads it back.
     */
    public void setLanguageIndex(int index) {
        // commit writes synchronously before returning.
        editor.putInt("languageindex", index).commit();
    }

    /**
     * Whether quiet hours (dnd_start to dnd_stop) stop the flash.
     */
    public boolean isDnd() {
        // Defaults to false, so quiet hours are off until something stores true.
        return prefs.getBoolean("dnd", false);
    }
}
