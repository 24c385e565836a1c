/*
 * Shows a sample of each loaded font in a WebView. loadHtml reads the FontLibrary singleton,
 * builds one HTML page with a tile per loaded font, and hands that page to the WebView.
 * onCreateView finds the WebView and fills it at once. onResume and onPause only report page start
 * and end to the tracker. The page is rebuilt from the library's current state each time loadHtml
 * runs.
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
import com.landalia.calligraph.font.FontNamePair;

import java.util.Iterator;

public final class CalligraphFragment extends Fragment {
	/**
	 * Set in onCreateView and null until then, which is what loadHtml checks.
	 */
	private WebView webView;
    public static CalligraphFragment newInstance() {
    	CalligraphFragment fragment = new CalligraphFragment();
        return fragment;
    }

    public CalligraphFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calligraph, container, false);
        webView = (WebView)rootView.findViewById(R.id.webView);
        //set the webView to support Chinese
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Runs after the encoding is set, so the generated page is decoded as UTF-8.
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
        PageTracker.onPageStart("CalligraphFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        PageTracker.onPageEnd("CalligraphFragment");
    }

    public final void loadHtml(){
    	// Before onCreateView there is no WebView, so a call here does nothing.
    	if(webView != null) {
    		FontLibrary fl = FontLibrary.getInstance();
    		StringBuilder sb = new StringBuilder();
    		sb.append("<!DOCTYPE html><html><head>");
    		sb.append("<style type=\"text/css\">div#container{width:100%; height:100%;}");
    		sb.append(".calligraph {float:left; width:100px }");
    		sb.append(".title{text-align:center; }</style>");
    		sb.append("</head><body><div id=\"container\">");
    		// Each FontNamePair becomes a floated 100px-wide tile: value is the image source and
    		// key is the caption, while the library's text is the alt text shared by every tile.
    		Iterator it = fl.loadedFonts.iterator();
    		while(it.hasNext()) {
    			FontNamePair fnp = (FontNamePair)it.next();
        		sb.append("<div class=\"calligraph\">\n");
        		sb.append("<img src=\"").append(fnp.value).append("\" ");
        		sb.append(" alt=\"").append(fl.text).append("\"/>\n");
        		sb.append("<h4 class=\"title\">").append(fnp.key).append("</h4>\n");
        		sb.append("</div>\n");
        	}
    		
    		String html = sb.append("</div></body></html>").toString();
    		// An empty font set still produces a complete page with an empty container.
    		webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    	}
    }
}
