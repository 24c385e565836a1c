/*
 * Turns a tap on the character grid into a query: the tapped position indexes FontLibrary's
 * randomChars, and that string goes to ChineseFragment.queryChinese.
 */
package com.landalia.calligraph;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.landalia.calligraph.font.FontLibrary;

final class GridItemClickListener implements OnItemClickListener {
	final ChineseFragment fragment;

	GridItemClickListener(ChineseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,long id) {
		// Valid only while the grid's adapter wraps this same list.
		String text = (String) FontLibrary.getInstance().randomChars.get(position);
		fragment.queryChinese(text);
	}
}
