/*
 * Supplies the object BannerAds registers through setAdListener, and it declares no members.
 */
package com.landalia.commons;

import com.baidu.appx.b_2;

final class BannerListener implements b_2 {
	
}
