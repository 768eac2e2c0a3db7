/*
 * Builds a new object on each d() call, with the recipe chosen by the mode fixed at construction.
 * Mode 0 pairs the first provider's value with a shared static value and ignores the second
 * provider. Every other mode pairs an ApplicationInfo with a PackageInfo from the two providers.
 */
package com.google.android.gms.internal.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public final class l11 implements tg2 {
  public final int a;
  public final ch2 b;
  public final ch2 c;

  @Override
  public final Object d() {
    switch (this.a) {
      case 0:
        t11 dependency = (t11) this.b.d();
        z30 shared = a40.a;
        ae0.c(shared);
        return new um0(dependency, shared);
      default:
        ApplicationInfo applicationInfo = ((xx0) this.b).d();
        return new yb1(applicationInfo,
            (PackageInfo) this.c.d());
    }
  }

  public l11(ch2 first, ch2 second, int mode) {
    this.a = mode;
    this.b = first;
    this.c = second;
  }
}
