/*
 * Stand-in for the Mobile Ads request (com.google.android.gms.ads.b_2); b is its request parcel.
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.n;

public final class b_2 {
  public final n b = new n();

  public b_2(c_2 builder, byte unused) {
  }
}
