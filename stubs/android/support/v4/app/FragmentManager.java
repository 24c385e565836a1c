/*
 * Stand-in for the support library's FragmentManager: attaches fragments to their activity,
 * makes their views, and passes the activity's resume and pause on to the attached fragments.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
	private final k activity;
	private final List<Fragment> added = new ArrayList<>();
	private boolean resumed;

	FragmentManager(k activity) {
		this.activity = activity;
	}

	/** Attaches the fragment on first use and returns its view. */
	View attach(Fragment fragment, ViewGroup container) {
		if (!added.contains(fragment)) {
			added.add(fragment);
			fragment.u = activity;
			fragment.a(null);
			fragment.view = fragment.a(activity.getLayoutInflater(), container);
			if (resumed) {
				fragment.g();
			}
		}
		return fragment.view;
	}

	void dispatchResume() {
		resumed = true;
		for (Fragment fragment : added) {
			fragment.g();
		}
	}

	void dispatchPause() {
		resumed = false;
		for (Fragment fragment : added) {
			fragment.h();
		}
	}
}
