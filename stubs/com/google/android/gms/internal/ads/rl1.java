// Stand-in for an internal type of the Google Mobile Ads SDK, which no registry serves: only what
// l11, ll1, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class rl1 {
  public final Context context;
  public final u30 settings;
  public final lu0 loader;
  public final a3.h_2 component;

  public rl1(Context context, u30 settings, lu0 loader, a3.h_2 component) {
    this.context = context;
    this.settings = settings;
    this.loader = loader;
    this.component = component;
  }
}
