/*
 * Stand-in for the Mobile Ads request parcel (com.google.android.gms.internal.n).
 */
package com.google.android.gms.internal;

public final class n {
  public String g;
}
