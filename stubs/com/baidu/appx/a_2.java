/*
 * Stand-in for the AppX banner view (com.baidu.appx.a_2). The ad service is not rebuilt here: the
 * banner is a plain placeholder, a solid bar with the word "AppX Ad", and no ad server is reached.
 */
package com.baidu.appx;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class a_2 extends TextView {
    public a_2(Activity activity, String apiKey, String placementId) {
        super(activity);
        setText("AppX Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xff, 0xc1, 0x07));
        setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdListener(b_2 listener) {
        // the placeholder loads no ad, so there is nothing to tell the listener
    }
}
