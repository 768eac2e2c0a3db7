package com.welrozo.flashalerts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import blink.flashnotification.oncallsmsforall.R;

import d3.e;
import d3.f_2;
import d3.j_2;

public class FlashApplication extends Application {
    /**
     * Set in onCreate and read by activities through FlashApplication.instance, so it is valid
     * only after the application has been created.
     */
    public static FlashApplication instance;

    public m3.a_2 interstitialAd;
    public e adRequest;
    public int activityCount = 0; // counts calls to countAndShowAd
    public final int adInterval = 3; // show the interstitial on every third call

    public static q3.b_2 appOpenAd;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        instance = this;
        // Both ads start loading at startup so one can be ready before the first countAndShowAd
        // call.
        loadInterstitial();
        loadRewardedAd();
    }


    public final void loadInterstitial() {
        m3.a_2.b(this, getResources().getString(R.string.interstitial_admob), new f_2.a_2().b(), new InterstitialLoadCallback());
    }

    public final void loadRewardedAd() {
        f_2 request = new f_2.a_2().b();
        t3.b_2.b(this, getResources().getString(R.string.reward_admob), request,
                new RewardLoadCallback());
    }

    public final class InterstitialLoadCallback extends m3.b_2 {
        // the application that created this callback
        final FlashApplication outer = FlashApplication.this;

        @Override
        public final void a(j_2 loadAdError) {
            // A failed load clears the ad and starts another load at once; each failure triggers a
            // further attempt.
            FlashApplication.this.interstitialAd = null;
            loadInterstitial();
        }

        @Override
        public final void b(Object o) {
            m3.a_2 interstitialAd = (m3.a_2) o;
            FlashApplication.this.interstitialAd = interstitialAd;
            // The close listener clears this ad and loads the next one after each close.
            interstitialAd.c(new InterstitialCloseListener(this));
        }
    }

    public final class RewardLoadCallback extends m3.b_2 {
        // the application that created this callback
        final FlashApplication outer = FlashApplication.this;

        @Override
        public final void a(j_2 loadAdError) {
            loadRewardedAd();
        }

        @Override
        public final void b(Object o) {
            t3.b_2 rewardedAd = (t3.b_2) o;
            // The rewarded ad is not stored; only its close listener keeps the reload cycle going.
            rewardedAd.c(new RewardCloseListener(this));
        }
    }

    /**
     * Counts calls and shows the interstitial ad, if one is loaded, on every
     * adInterval-th call.
     */
    public final void countAndShowAd(Activity activity) {
        activityCount++;
        // With adInterval 3, the third, sixth and ninth calls show the ad. The counter resets even
        // when no ad is loaded, so that turn passes without an ad.
        if (activityCount == adInterval) {
            if (interstitialAd != null) {
                interstitialAd.e(activity);
            }
            activityCount = 0;
        }
    }
}
