package com.welrozo.flashalerts;

import androidx.fragment.app.s_2;

public final class InterstitialCloseListener extends s_2 {

    @Override
    public final void h() {
        // Clear the shown ad before reloading so countAndShowAd does not show it again.
        owner.outer.interstitialAd = null;
        owner.outer.loadInterstitial(); // Load the next interstitial ad
    }

    @Override
    public final void j() {}

    public final FlashApplication.InterstitialLoadCallback owner;

    public InterstitialCloseListener(FlashApplication.InterstitialLoadCallback owner) {
        super();
        this.owner = owner;
    }
}
