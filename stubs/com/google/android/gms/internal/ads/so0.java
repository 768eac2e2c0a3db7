// Stand-in for an internal type of the Google Mobile Ads SDK, which no registry serves: only what
// l11, ll1, o00 and oo0 use.
package com.google.android.gms.internal.ads;

public final class so0 implements tg2 {
  public final AdComponent a;

  public so0(AdComponent a) {
    this.a = a;
  }

  @Override
  public Object d() {
    return a.g;
  }
}
