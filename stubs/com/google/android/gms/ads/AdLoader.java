// Stand-in for the Google Mobile Ads SDK, which no registry serves: an ad server with nothing to
// serve. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
  private final AdListener adListener;

  AdLoader(Builder builder) {
    this.adListener = builder.adListener;
  }

  /**
   * Never loads an ad: the request is ignored and only a set AdListener hears back, always with no
   * fill.
   */
  public void loadAd(AdRequest adRequest) {
    if (adListener != null) {
      EmptyAdServer.answer(adListener);
    }
  }

  public static class Builder {
    private AdListener adListener;

    public Builder(Context context, String adUnitId) {
    }

    public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
      return this;
    }

    public Builder withNativeAdOptions(NativeAdOptions options) {
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.adListener = listener;
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
