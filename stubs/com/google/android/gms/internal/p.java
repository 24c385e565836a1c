/*
 * Stand-in for the Mobile Ads view manager (com.google.android.gms.internal.p): d is the size and
 * e the unit id, f_2 the ad view, c the loader (null until the caller makes it with gz.a), b and
 * g the listeners (none here), a the ad's data passed to the loader.
 */
package com.google.android.gms.internal;

import android.view.ViewGroup;

import com.google.android.gms.ads.d_2;

public final class p {
  public final com.google.a.a.a.a_2 a = new com.google.a.a.a.a_2();
  public com.google.android.gms.common.a.b b;
  public gz c;
  public d_2 d;
  public String e;
  public final ViewGroup f_2;
  public com.google.android.gms.common.a.b g;

  public p(ViewGroup adView) {
    f_2 = adView;
  }
}
