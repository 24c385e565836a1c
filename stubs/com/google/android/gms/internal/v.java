/*
 * Stand-in for the Mobile Ads request with its context (com.google.android.gms.internal.v).
 */
package com.google.android.gms.internal;

import android.content.Context;

public final class v {
  public v(Context context, n request) {
  }
}
