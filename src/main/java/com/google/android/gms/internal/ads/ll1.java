/*
 * Each d() call reads a context, a settings value and a loader from its three sources and builds a
 * fresh rl1 from them plus a new a3.h_2.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class ll1 implements tg2 {
  public final ch2 a;
  public final ch2 b;
  public final ch2 c;

  /**
   * The first two sources are typed so d() can call their own accessors instead of the generic
   * d().
   */
  public ll1(j90 contextSource, s90 settingsSource, ch2 loaderSource) {
    this.a = contextSource;
    this.b = settingsSource;
    this.c = loaderSource;
  }

  @Override
  public final Object d() {
    Context context = ((j90) this.a).a();
    u30 settings = ((s90) this.b).a();
    lu0 loader = (lu0) this.c.d();
    a3.h_2 component = new a3.h_2();
    return new rl1(context, settings, loader, component);
  }
}
