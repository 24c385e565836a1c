/*
 * Stand-in for the support library's Fragment, written from its callers: u is the hosting
 * activity, a(Bundle) is the create step, a(LayoutInflater, ViewGroup) makes the page's view,
 * g() runs on resume and h() on pause.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
	public k u;

	View view;

	public void a(Bundle savedInstanceState) {
	}

	public View a(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	public void g() {
	}

	public void h() {
	}
}
