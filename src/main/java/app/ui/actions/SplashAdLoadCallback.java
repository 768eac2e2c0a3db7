package app.ui.actions;

import android.util.Log;

import ads.AdError;

import com.welrozo.flashalerts.ui.activities.SplashScreen;

import interstitial.InterstitialAdLoader;

public final class SplashAdLoadCallback extends InterstitialAdLoader.LoadCallback {
    public final SplashScreen splashScreen;

    public SplashAdLoadCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * If loading fails, the splash goes straight on to the main screen.
     */
    @Override
    public final void onAdFailedToLoad(AdError loadAdError) {
        SplashScreen.openMainActivity(this.splashScreen);
    }

    @Override
    public final void onAdLoaded(Object obj) {
        InterstitialAdLoader it = (InterstitialAdLoader) obj;
        SplashScreen splashScreen = this.splashScreen;
        splashScreen.interstitialAd = it;
        // adShown is set by SplashAdContentCallback; while it is true, the loaded ad is stored but
        // not shown.
        if (SplashScreen.adShown) {
            Log.d("AppOpenManager", "Can not show ad.");
        } else {
            Log.d("AppOpenManager", "Will show ad.");
            SplashAdContentCallback contentCallback = new SplashAdContentCallback(splashScreen);
            InterstitialAdLoader interstitialAdLoader = splashScreen.interstitialAd;
            // Attached before show so its handlers can open the main screen afterwards.
            interstitialAdLoader.setContentCallback(contentCallback);
            InterstitialAdLoader interstitialAdLoader2 = splashScreen.interstitialAd;
            interstitialAdLoader2.show(splashScreen);
        }
    }
}
