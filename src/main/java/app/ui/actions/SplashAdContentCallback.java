package app.ui.actions;

import androidx.fragment.app.s_2;

import com.welrozo.flashalerts.ui.activities.SplashScreen;

public final class SplashAdContentCallback extends s_2 {
    public final SplashScreen splashScreen;

    public SplashAdContentCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * Clears the stored ad and the shown flag before moving on, so a later load may show again.
     */
    @Override
    public final void h() {
        SplashScreen splashScreen = this.splashScreen;
        splashScreen.interstitialAd = null;
        SplashScreen.adShown = false;
        SplashScreen.openMainActivity(splashScreen);
    }

    @Override
    public final void i() {
        SplashScreen.openMainActivity(this.splashScreen);
    }

    /**
     * Setting adShown stops SplashAdLoadCallback from showing another ad.
     */
    @Override
    public final void j() {
        SplashScreen.adShown = true;
    }
}
