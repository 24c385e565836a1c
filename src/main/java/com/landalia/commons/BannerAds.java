/*
 * Builds a banner ad view for the given activity, registers a BannerListener on it and appends it
 * to the activity's banner container.
 */
package com.landalia.commons;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.landalia.calligraph.R;

public final class BannerAds {
	public static void showBanner(Activity activity){
		com.baidu.appx.a_2 adView = new com.baidu.appx.a_2(
				activity, "YOUR_APPX_API_KEY", "YOUR_APPX_AD_PLACEMENT_ID");
		
		adView.setAdListener(new BannerListener());
		
		// The activity's current layout must contain appx_banner_container as a RelativeLayout for
		// this cast and addView to work.
		RelativeLayout layout = (RelativeLayout) activity.
				findViewById(R.id.appx_banner_container);
		layout.addView(adView);
	}
}
