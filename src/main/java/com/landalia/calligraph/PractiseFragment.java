/*
 * Hosts the fragment_practise layout with no logic of its own. onCreateView only inflates the
 * layout, and onResume and onPause report the page's start and end to the tracker under a fixed
 * name.
 */
package com.landalia.calligraph;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.agent.PageTracker;

public final class PractiseFragment extends Fragment {
    /**
     * A factory with no arguments, since the fragment keeps no state.
     */
    public static PractiseFragment newInstance() {
        PractiseFragment fragment = new PractiseFragment();
        return fragment;
    }

    public PractiseFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_practise, container, false);
        return rootView;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported under the same
        // name.
        PageTracker.onPageStart("PractiseFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        PageTracker.onPageEnd("PractiseFragment");
    }
}
