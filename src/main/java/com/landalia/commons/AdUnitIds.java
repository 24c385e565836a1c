package com.landalia.commons;

public final class AdUnitIds {
	final static String[] primaryAdUnitIds = new String[]{
		"YOUR_AD_UNIT_ID_1",
		
		"YOUR_AD_UNIT_ID_2",
		
		"YOUR_AD_UNIT_ID_3",
		
		"YOUR_AD_UNIT_ID_4"
		
	};
	
	final static String[] secondaryAdUnitIds = new String[]{
		"YOUR_AD_UNIT_ID_5",
		
		"YOUR_AD_UNIT_ID_6",
	};
	
	// Picks one of the primary ad unit ids based on the current time.
	public static String nextAdUnitId(){
		// Current time in milliseconds is never negative, so the remainder is a valid index.
		long timeMillis = System.currentTimeMillis();
		// With four ids, a timestamp ending in 7 gives index 3; secondaryAdUnitIds is never read
		// here.
		int index = (int) (timeMillis % primaryAdUnitIds.length);
		String result = primaryAdUnitIds[index];
		return result;
	}
}
