/*
 * Builds one of three objects on each d() call, chosen by the mode field. The six-argument
 * constructor takes the mode from its caller, and the five-argument one fixes it at 2. Modes 0 and
 * 1 combine four provider values with a field read from the extra source object. Mode 2 uses only
 * the four providers.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.Map;

public final class oo0 implements tg2 {
  public final int a;
  /**
   * Holds a so0 in mode 0, an e71 in mode 1, and the bb from the five-argument constructor; the
   * default branch never reads it.
   */
  public final Object f;
  public final ch2 b;
  public final ch2 c;
  public final ch2 d;
  public final ch2 e;

  public oo0(ch2 first, ch2 second, ch2 third, ch2 fourth, tg2 source, int mode) {
    this.a = mode;
    this.b = first;
    this.c = second;
    this.d = third;
    this.e = fourth;
    this.f = source;
  }

  public oo0(bb source, ch2 first, ch2 second, ch2 third, ch2 fourth) {
    this.a = 2;
    this.f = source;
    this.b = first;
    this.c = second;
    this.d = third;
    this.e = fourth;
  }

  @Override
  public final Object d() {
    switch(this.a) {
      case 0: {
        // In mode 0 the first three providers must be xg2 instances, since each is cast to read a
        // Map.
        Map adapterFactoriesWithScions = ((xg2) this.b).d();
        Map adaptersWithScions = ((xg2) this.c).d();
        Map adapters = ((xg2) this.d).d();
        // This provider is passed on as is, not resolved, so the built object decides when to call
        // it.
        ch2 adapterBuilders = this.e;
        bq0 fromSource = (bq0) ((so0) this.f).a.g;
        ae0.c(fromSource);
        return new no0(adapterFactoriesWithScions, adaptersWithScions, adapters, adapterBuilders, fromSource);
      }
      case 1:{
      Context context = (Context) this.b.d();
      af0 second = (af0) this.c.d();
      sk1 third = (sk1) this.d.d();
      ix1 fourth = (ix1) this.e.d();
      zk fromSource = (zk) ((e71) this.f).a.h;
      return new z61(context, second, third, fourth, fromSource);
      }
      default:{
      h4.a_2 first = (h4.a_2) this.b.d();
      r51 second = ((s51) this.c).d();
      a31 third = (a31) this.d.d();
      em1 fourth = (em1) this.e.d();
      return new q51(first, second, third, fourth);
      }
    }
  }
}
