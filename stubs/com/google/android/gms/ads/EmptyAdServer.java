// Stand-in for the Google Mobile Ads SDK, which no registry serves: an ad server with nothing to
// serve. Only the members the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers every load with a "no fill" error, posted to the main thread a second later.
 */
public final class EmptyAdServer {
  public static final int ERROR_CODE_NO_FILL = 3;
  public static final long ANSWER_DELAY_MS = 1000;

  public static LoadAdError noFill() {
    return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
  }

  public static void answer(AdLoadCallback<?> callback) {
    new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onAdFailedToLoad(noFill()), ANSWER_DELAY_MS);
  }

  public static void answer(AdListener listener) {
    new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdFailedToLoad(noFill()), ANSWER_DELAY_MS);
  }
}
