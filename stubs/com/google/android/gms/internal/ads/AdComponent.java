// Stand-in for an internal type of the Google Mobile Ads SDK, which no registry serves: only what
// l11, ll1, o00 and oo0 use.
package com.google.android.gms.internal.ads;

/** The component whose provided parts so0 and e71 hand on. */
public final class AdComponent {
  public Object g;
  public Object h;
}
