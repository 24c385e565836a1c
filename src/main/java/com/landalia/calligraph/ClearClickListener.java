/*
 * Empties the ChineseFragment's input field whenever the field itself is tapped.
 */
package com.landalia.calligraph;

import android.view.View;

final class ClearClickListener implements View.OnClickListener{
	final ChineseFragment fragment;
	ClearClickListener(ChineseFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		fragment.inputText.setText("");
	}
}
