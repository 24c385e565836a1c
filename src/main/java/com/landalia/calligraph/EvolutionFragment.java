/*
 * Displays a single image inside a zoomable WebView, with the image URL taken from FontLibrary's
 * getPngUrl. onCreateView turns on the built-in zoom controls and fills the view at once. The
 * lifecycle hooks only report page start and end to the tracker.
 */
package com.landalia.calligraph;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.analytics.agent.PageTracker;
import com.landalia.calligraph.font.FontLibrary;

public final class EvolutionFragment extends Fragment {
	/**
	 * Null until onCreateView runs, which loadHtml checks.
	 */
	private WebView webView;
    public static EvolutionFragment newInstance() {
    	EvolutionFragment fragment = new EvolutionFragment();
        return fragment;
    }

    public EvolutionFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_evolution, container, false);
        webView = (WebView) rootView.findViewById(R.id.webViewEvolution);
        // With zoom on, the user can enlarge the full-width image.
        webView.getSettings().setBuiltInZoomControls(true);
        loadHtml();
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        PageTracker.onPageStart("EvolutionFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        PageTracker.onPageEnd("EvolutionFragment");
    }
    public final void loadHtml(){
    	if(webView != null) {
    		String imageUrl = FontLibrary.getInstance().getPngUrl();
    		// width=100% scales the image to the WebView's width whatever its native size; the URL
    		// is inserted as is.
    		String imgTag = "<img src=\"" + imageUrl + "\" width=\"100%\" >";
    		StringBuilder sb = new StringBuilder();
    		sb.append("<!DOCTYPE html><html><head>");
    		sb.append("</head><body>").append(imgTag);
    		sb.append("</body></html>");
    		String html = sb.toString();
    		// The page is rebuilt on each call, so calling loadHtml again picks up a changed image
    		// URL.
    		webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    	}
    }
}
