/*
 * Reacts to an app-open ad shown from the splash screen. It marks the ad as showing, and on
 * dismissal or a failure to show it moves on to MainActivity.
 */
package app.ui.actions;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.welrozo.flashalerts.ui.activities.SplashScreen;

public final class SplashAdContentCallback extends FullScreenContentCallback {
    public final SplashScreen splashScreen;

    public SplashAdContentCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // After dismissal the ad reference and the static shown flag are cleared, so a later load
        // can show another ad.
        splashScreen.appOpenAd = null;
        SplashScreen.adShown = false;
        SplashScreen.openMainActivity(splashScreen);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // On a show failure the flags are left unchanged, since adShown was never set to true.
        SplashScreen.openMainActivity(this.splashScreen);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        SplashScreen.adShown = true;
    }
}
