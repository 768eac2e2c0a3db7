// Stand-in for an internal type of the Google Mobile Ads SDK, which no registry serves: only what
// l11, ll1, o00 and oo0 use.
package com.google.android.gms.internal.ads;

public final class q51 {
  public final h4.a_2 first;
  public final r51 second;
  public final a31 third;
  public final em1 fourth;

  public q51(h4.a_2 first, r51 second, a31 third, em1 fourth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }
}
