// Stand-in for an internal type of the Google Mobile Ads SDK, which no registry serves: only what
// l11, ll1, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class z61 {
  public final Context context;
  public final af0 second;
  public final sk1 third;
  public final ix1 fourth;
  public final zk source;

  public z61(Context context, af0 second, sk1 third, ix1 fourth, zk source) {
    this.context = context;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.source = source;
  }
}
