/*
 * Full-screen callback for a shown interstitial: on dismissal it clears the application's cached
 * ad and starts the next load, reaching the application through the load callback that created it.
 */
package com.welrozo.flashalerts;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialCloseListener extends FullScreenContentCallback {

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Clearing first stops countAndShowAd from showing the dismissed ad again while the next
        // one loads.
        owner.outer.interstitialAd = null;
        owner.outer.loadInterstitial(); // Load the next interstitial ad
    }

    @Override
    public final void onAdShowedFullScreenContent() {}

    public final FlashApplication.InterstitialLoadCallback owner;

    public InterstitialCloseListener(FlashApplication.InterstitialLoadCallback owner) {
        super();
        this.owner = owner;
    }
}
