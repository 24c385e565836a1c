/*
 * Stand-in for the support library's fragment-hosting activity (shrunk name k), written from its
 * callers: b_3 is the FragmentManager handed to pager adapters, and the activity's resume and
 * pause are passed on to the fragments it hosts.
 */
package android.support.v4.app;

import android.app.Activity;

public class k extends Activity {
	public final FragmentManager b_3 = new FragmentManager(this);

	@Override
	protected void onResume() {
		super.onResume();
		b_3.dispatchResume();
	}

	@Override
	protected void onPause() {
		b_3.dispatchPause();
		super.onPause();
	}
}
