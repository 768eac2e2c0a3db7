// Stand-in for the Google Mobile Ads SDK, which no registry serves: an ad server with nothing to
// serve. Only the members the app calls.
package com.google.android.gms.internal.ads;

import android.app.Activity;

/**
 * The ad helper an activity builds; it holds the activity and does nothing else.
 */
public final class z1_2 {
  public final Activity activity;

  public z1_2(Activity activity) {
    this.activity = activity;
  }
}
