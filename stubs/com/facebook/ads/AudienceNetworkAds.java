// Stand-in for Meta Audience Network, an ad service no registry serves: nothing to set up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
  /**
   * Empty here, whereas the real SDK starts its own initialization.
   */
  public static void initialize(Context context) {
  }
}
