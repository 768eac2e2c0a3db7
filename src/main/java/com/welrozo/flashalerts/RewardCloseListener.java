/*
 * Full-screen callback attached to each loaded rewarded ad. On dismissal it asks the application,
 * through the owning load callback, to load another rewarded ad.
 */
package com.welrozo.flashalerts;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Only the dismissal acts; the other two are left empty.
 */
public final class RewardCloseListener extends FullScreenContentCallback {
    @Override
    public final void onAdDismissedFullScreenContent() {
        owner.outer.loadRewardedAd();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /**
     * Its outer field gives access to the application that reloads the ad.
     */
    public final FlashApplication.RewardLoadCallback owner;

    public RewardCloseListener(FlashApplication.RewardLoadCallback owner) {
        super();
        this.owner = owner;
    }
}
