// Stand-in for the Google Mobile Ads SDK, which no registry serves: an ad server with nothing to
// serve. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner that stays empty: no listener is set, so the no-fill answer reaches nobody.
 */
public class AdView extends FrameLayout {
  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Does nothing with the request, whereas the real view fetches and shows a banner.
   */
  public void loadAd(AdRequest adRequest) {
  }
}
