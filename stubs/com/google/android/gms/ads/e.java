/*
 * Stand-in for the Mobile Ads banner view (com.google.android.gms.ads.e): a ViewGroup whose
 * manager a takes the unit id and size that the setters give.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.p;

public final class e extends FrameLayout {
  public final p a = new p(this);

  public e(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    a.e = adUnitId;
  }

  public void setAdSize(d_2 adSize) {
    a.d = adSize;
  }
}
