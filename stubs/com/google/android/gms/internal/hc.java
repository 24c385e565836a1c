/*
 * Stand-in for the Mobile Ads app-event-listener wrapper (com.google.android.gms.internal.hc).
 */
package com.google.android.gms.internal;

public final class hc {
  public hc(com.google.android.gms.common.a.b listener) {
  }
}
