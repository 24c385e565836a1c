/*
 * Stand-in for the Mobile Ads loader (com.google.android.gms.internal.gz). No ad service is
 * reached: the ad is a plain placeholder, a solid bar with the word "Ad", shown once a request
 * is loaded.
 */
package com.google.android.gms.internal;

import android.graphics.Color;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class gz {
  private final TextView placeholder;

  private gz(x size) {
    placeholder = new TextView(size.context);
    placeholder.setText("Ad");
    placeholder.setGravity(Gravity.CENTER);
    placeholder.setTextColor(Color.WHITE);
    placeholder.setBackgroundColor(Color.rgb(0x1a, 0x73, 0xe8));
    placeholder.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        size.size.height, size.context.getResources().getDisplayMetrics()));
    placeholder.setVisibility(View.GONE);
  }

  public static gz a(android.content.Context context, x size, String adUnitId,
      com.google.a.a.a.a_2 adData) {
    return new gz(size);
  }

  public void a(gy listener) throws RemoteException {
  }

  public void a(hc listener) throws RemoteException {
  }

  public com.google.android.gms.a.a_2 a() throws RemoteException {
    return new com.google.android.gms.a.a_2(placeholder);
  }

  public boolean a(v request) throws RemoteException {
    placeholder.setVisibility(View.VISIBLE);
    return true;
  }
}
