/*
 * Stand-in for the Mobile Ads size (com.google.android.gms.ads.d_2); a is the 320x50 dp banner.
 */
package com.google.android.gms.ads;

public final class d_2 {
  public static final d_2 a = new d_2(320, 50);

  public final int width;
  public final int height;

  public d_2(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
