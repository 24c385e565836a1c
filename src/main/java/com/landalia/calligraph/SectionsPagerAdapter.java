/*
 * Feeds the view pager from MainActivity's fragments list. getItem and getCount read that list
 * directly, so page count and page order follow it.
 */
package com.landalia.calligraph;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Locale;

public final class SectionsPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;
	public SectionsPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public final int getCount() {
		return activity.fragments.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Positions 0 to 3 get their section title uppercased in the device locale; any later
		// position gets null, meaning no title.
		Locale l = Locale.getDefault();
		switch (position) {
		case 0:
			return activity.getString(R.string.title_section1).toUpperCase(l);
		case 1:
			return activity.getString(R.string.title_section2).toUpperCase(l);
		case 2:
			return activity.getString(R.string.title_section3).toUpperCase(l);
		case 3:
			return activity.getString(R.string.title_section4).toUpperCase(l);
		}
		return null;
	}
}
