/*
 * Stand-in for the Mobile Ads ad-listener wrapper (com.google.android.gms.internal.gy).
 */
package com.google.android.gms.internal;

public final class gy {
  public gy(com.google.android.gms.common.a.b listener) {
  }
}
