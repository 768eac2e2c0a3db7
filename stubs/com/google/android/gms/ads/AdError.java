// Stand-in for the Google Mobile Ads SDK, which no registry serves: an ad server with nothing to
// serve. Only the members the app calls.
package com.google.android.gms.ads;

public class AdError {
  private final String message;

  /**
   * The code and domain are dropped here; the real class keeps them and returns them from getters.
   */
  public AdError(int code, String message, String domain) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
