/*
 * Receives the result of loading an app-open ad for the splash screen. A failure goes straight to
 * MainActivity. A loaded ad is stored on the splash screen and shown, unless the static adShown
 * flag says an ad is already up.
 */
package app.ui.actions;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.welrozo.flashalerts.ui.activities.SplashScreen;

public final class SplashAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final SplashScreen splashScreen;

    public SplashAdLoadCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        SplashScreen.openMainActivity(this.splashScreen);
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        splashScreen.appOpenAd = appOpenAd;
        // When adShown is true, the ad is stored but not shown, and this callback does not open
        // MainActivity.
        if (SplashScreen.adShown) {
            Log.d("AppOpenManager", "Can not show ad.");
        } else {
            Log.d("AppOpenManager", "Will show ad.");
            SplashAdContentCallback contentCallback = new SplashAdContentCallback(splashScreen);
            // The content callback is attached before show() so that dismissal or a failure to
            // show can continue to MainActivity.
            appOpenAd.setFullScreenContentCallback(contentCallback);
            appOpenAd.show(splashScreen);
        }
    }
}
