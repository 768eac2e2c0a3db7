/*
 * Android IInterface whose void methods take nothing, an i00, a j3.k2_2 or an int.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface o00 extends IInterface {

  void R1(i00 callback);

  void b();

  void e();

  void h();

  void i();

  void j1(j3.k2_2 err);

  void x0(int code);
}
