/*
 * Drives FlashApplication's ad logic with a fake interstitial and counts messages on the paused
 * main queue. The first test feeds a loaded ad through the load callback, checks that only every
 * third countAndShowAd call shows it, and checks that dismissing it clears the ad and posts one
 * new load. The second lets the start's failed loads retry for three seconds.
 */
package com.welrozo.flashalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Robolectric runner; FlashApplication.self is the application instance the runner created.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashApplicationTest {
  /** An interstitial as a filled load hands it over; it counts its showings. */
  static final class LoadedInterstitial extends InterstitialAd {
    /**
     * Kept so the test can fire the dismissal callback itself.
     */
    FullScreenContentCallback callback;
    /**
     * Counts show calls; the fake never opens a screen.
     */
    int shown;

    @Override
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
      this.callback = callback;
    }

    @Override
    public void show(Activity activity) {
      shown++;
    }
  }

  final FlashApplication app = FlashApplication.self;
  /**
   * Its message count shows whether a step posted a new task.
   */
  final ShadowPausedMessageQueue mainQueue = Shadow.extract(Looper.getMainLooper().getQueue());

  @Test
  public void everyThirdCallShowsTheLoadedInterstitial() {
    LoadedInterstitial ad = new LoadedInterstitial();
    // Feeding the ad through the load callback stores it as the current interstitial.
    app.new InterstitialLoadCallback().onAdLoaded(ad);
    assertSame(ad, app.interstitialAd);
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    app.countAndShowAd(activity);
    app.countAndShowAd(activity);
    // The first two calls only count, so nothing is shown yet.
    assertEquals(0, ad.shown);
    app.countAndShowAd(activity);
    // The third call is the first that shows the ad.
    assertEquals(1, ad.shown);

    // Closing it drops it and loads the next one.
    int pending = mainQueue.internalGetSize();
    ad.callback.onAdDismissedFullScreenContent();
    assertNull(app.interstitialAd);
    // Exactly one new message is posted: the next load.
    assertEquals(pending + 1, mainQueue.internalGetSize());
  }

  @Test
  public void failedLoadsLoadAgain() {
    // The start asked for an interstitial and a rewarded ad; each no-fill answer asks again.
    int pending = mainQueue.internalGetSize();
    for (int second = 0; second < 3; second++) {
      // Each second, the no-fill answers arrive and each posts a retry, so the queue size never
      // grows or shrinks.
      ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
      assertEquals(pending, mainQueue.internalGetSize());
    }
    // Only failures came back, so no interstitial is ever stored.
    assertNull(app.interstitialAd);
  }
}
