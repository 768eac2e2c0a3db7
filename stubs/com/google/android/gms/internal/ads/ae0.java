// Stand-in for an internal type of the Google Mobile Ads SDK, which no registry serves: only what
// l11, ll1, o00 and oo0 use.
package com.google.android.gms.internal.ads;

public final class ae0 {
  /** Checks that a provided part is there. */
  public static void c(Object value) {
    if (value == null) {
      throw new NullPointerException();
    }
  }
}
