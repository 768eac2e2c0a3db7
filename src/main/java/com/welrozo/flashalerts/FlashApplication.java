/*
 * Application that preloads full-screen ads at startup and reloads them when they fail or close.
 * onCreate stores the instance in self and starts one interstitial load and one rewarded load. The
 * load callbacks keep the loaded interstitial in a field and attach close listeners that start the
 * next load. Activities call countAndShowAd through self, which shows the cached interstitial on
 * every third call.
 */
package com.welrozo.flashalerts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import blink.flashnotification.oncallsmsforall.R;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class FlashApplication extends Application {
    /**
     * Set in onCreate and read by activities through FlashApplication.self, so it is valid
     * only after the application has been created.
     */
    public static FlashApplication self;

    /**
     * Null until the first load succeeds, and null again after a failed load or a dismissal;
     * countAndShowAd checks it before showing.
     */
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    public AdLoader nativeAdLoader;
    public int activityCount = 0; // counts calls to countAndShowAd
    public final int adInterval = 3; // show the interstitial on every third call

    public static AppOpenAd appOpenAd;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        self = this;
        loadInterstitial();
        loadRewardedAd();
    }


    public final void loadInterstitial() {
        // The ad unit id comes from string resources, and a fresh request is built for each load.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_admob), new AdRequest.Builder().build(), new InterstitialLoadCallback());
    }

    public final void loadRewardedAd() {
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(this, getResources().getString(R.string.reward_admob), request,
                new RewardLoadCallback());
    }

    public final class InterstitialLoadCallback extends AdLoadCallback<InterstitialAd> {
        // the application that created this callback
        final FlashApplication outer = FlashApplication.this;

        @Override
        public final void onAdFailedToLoad(LoadAdError loadAdError) {
            // Clearing the field keeps countAndShowAd from showing an old ad; a new load starts at
            // once, so every failure triggers another attempt.
            FlashApplication.this.interstitialAd = null;
            loadInterstitial();
        }

        @Override
        public final void onAdLoaded(InterstitialAd interstitialAd) {
            FlashApplication.this.interstitialAd = interstitialAd;
            // The close listener gets this callback so it can reach the application through outer
            // and load the next ad.
            interstitialAd.setFullScreenContentCallback(new InterstitialCloseListener(this));
        }
    }

    public final class RewardLoadCallback extends AdLoadCallback<RewardedAd> {
        // the application that created this callback
        final FlashApplication outer = FlashApplication.this;

        @Override
        public final void onAdFailedToLoad(LoadAdError loadAdError) {
            // Each failure immediately starts another rewarded load.
            loadRewardedAd();
        }

        @Override
        public final void onAdLoaded(RewardedAd rewardedAd) {
            rewardedAd.setFullScreenContentCallback(new RewardCloseListener(this));
        }
    }

    /**
     * Counts calls and shows the interstitial ad, if one is loaded, on every
     * adInterval-th call.
     */
    public final void countAndShowAd(Activity activity) {
        activityCount++;
        // Example with adInterval 3: calls 1 and 2 only count, and call 3 shows the ad if one is
        // loaded and resets the counter, so call 6 is the next chance.
        if (activityCount == adInterval) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
            // The reset runs even when no ad was loaded, so a missed chance waits three more
            // calls.
            activityCount = 0;
        }
    }
}
