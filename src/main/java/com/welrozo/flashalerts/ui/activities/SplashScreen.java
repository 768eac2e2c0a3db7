/*
 * Applies the saved or device language to the app's resources and starts AlertHelper if it reports
 * enabled but not running. Three seconds later it requests an app-open ad through
 * SplashAdLoadCallback, unless an ad is already held. openMainActivity launches MainActivity,
 * passes the splash to FlashApplication.self.countAndShowAd, and finishes the splash.
 */
package com.welrozo.flashalerts.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import blink.flashnotification.oncallsmsforall.R;

import com.welrozo.flashalerts.FlashApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import u6.AlertHelper;
import app.ui.actions.SplashAdLoadCallback;
import y6.AppPrefs;

import java.util.Locale;

public class SplashScreen extends Activity{
    public SplashAdLoadCallback adListener;
    public AppOpenAd appOpenAd = null;
    public static boolean adShown=false;
    public Handler handler;
    public static void openMainActivity(final SplashScreen ctx) {
        ctx.startActivity(new Intent(ctx, MainActivity.class));
        FlashApplication.self.countAndShowAd(ctx);
        ctx.finish();
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Index 0 maps to en, 1 to pt, and any other value to vi.
        int index = AppPrefs.getInstance(this).prefs.getInt("languageindex", 0);

        String lang = "en";
        if (index == 0) {
            lang = "en";
        } else if (index == 1) {
            lang = "pt";
        } else {
            lang = "vi";
        }
        AppPrefs app = AppPrefs.getInstance(this);
        // The first-run flag is cleared at once, so the device-language branch below runs on one
        // launch only.
        boolean first_run_app = app.prefs.getBoolean("first_run_app", true);
        if (first_run_app) {
            app.editor.putBoolean("first_run_app", false);
            app.editor.commit();
        }

        // On first run the device language is applied even when it is none of the three. vi and pt
        // also store their index. A language such as de is used for this launch only, and later
        // launches fall back to the stored index.
        if (first_run_app) {
            String foundLanguage = Locale.getDefault().getLanguage();
            if (foundLanguage.equalsIgnoreCase("vi")) {
                AppPrefs.getInstance(this).setLanguageIndex(2);
            }
            if (foundLanguage.equalsIgnoreCase("pt")) {
                AppPrefs.getInstance(this).setLanguageIndex(1);
            }
            lang = foundLanguage;
        }

        Locale locale = new Locale(lang);
        Resources resources = getResources();

        // Change locale settings in the app.
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);
        setContentView(R.layout.activity_splashscreen);
        if (!AlertHelper.isRunning(this) && AlertHelper.isEnabled(this)) {
            AlertHelper.start(this);
        }

        handler = new Handler();

        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the request when an ad object is already held.
                    if (appOpenAd == null) {
                    adListener = new SplashAdLoadCallback(SplashScreen.this);
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    AdRequest adRequest = adRequestBuilder.build();
                    AppOpenAd.load(SplashScreen.this, getResources().getString(R.string.openads), adRequest, adListener);
                }
            }

        }, 3000);
    }

    protected void onDestroy() {

        super.onDestroy();
        // A splash left within the three seconds requests no ad and opens nothing.
        handler.removeCallbacksAndMessages(null);

    }
}
