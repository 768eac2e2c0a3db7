package com.welrozo.flashalerts;

import androidx.fragment.app.s_2;

/**
 * Only h acts; j and i are left empty.
 */
public final class RewardCloseListener extends s_2 {
    @Override
    public final void h() {
        // Each close starts loading the next rewarded ad.
        owner.outer.loadRewardedAd();
    }

    @Override
    public final void j() {
    }

    @Override
    public final void i() {
    }

    public final FlashApplication.RewardLoadCallback owner;

    public RewardCloseListener(FlashApplication.RewardLoadCallback owner) {
        super();
        this.owner = owner;
    }
}
