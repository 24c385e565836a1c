/*
 * Stand-in for the support library's FragmentPagerAdapter: one fragment a page, attached
 * through the activity's FragmentManager when the pager asks for the page's view.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
	private final FragmentManager fragmentManager;

	public FragmentPagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	public abstract int getCount();

	public CharSequence getPageTitle(int position) {
		return null;
	}

	public View instantiateItem(ViewGroup container, int position) {
		return fragmentManager.attach(getItem(position), container);
	}
}
