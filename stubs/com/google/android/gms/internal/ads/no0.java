// Stand-in for an internal type of the Google Mobile Ads SDK, which no registry serves: only what
// l11, ll1, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import java.util.Map;

public final class no0 {
  public final Map adapterFactoriesWithScions;
  public final Map adaptersWithScions;
  public final Map adapters;
  public final ch2 adapterBuilders;
  public final bq0 source;

  public no0(Map adapterFactoriesWithScions, Map adaptersWithScions, Map adapters, ch2 adapterBuilders, bq0 source) {
    this.adapterFactoriesWithScions = adapterFactoriesWithScions;
    this.adaptersWithScions = adaptersWithScions;
    this.adapters = adapters;
    this.adapterBuilders = adapterBuilders;
    this.source = source;
  }
}
