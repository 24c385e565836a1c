/*
 * Stand-in for the Mobile Ads size parcel (com.google.android.gms.internal.x).
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.d_2;

public final class x {
  final Context context;
  final d_2 size;

  public x(Context context, d_2 size) {
    this.context = context;
    this.size = size;
  }
}
