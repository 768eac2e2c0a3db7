// Stand-in for the Google Mobile Ads SDK, which no registry serves: an ad server with nothing to
// serve. Only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
  public void onAdLoaded(AdT ad) {
  }

  public void onAdFailedToLoad(LoadAdError adError) {
  }
}
