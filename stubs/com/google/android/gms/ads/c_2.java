/*
 * Stand-in for the Mobile Ads request builder (com.google.android.gms.ads.c_2).
 */
package com.google.android.gms.ads;

public final class c_2 {
}
