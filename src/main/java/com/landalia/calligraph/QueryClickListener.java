/*
 * Validates the text typed into ChineseFragment and forwards it only if it is exactly one
 * character between U+4E00 and U+9FA5.
 */
package com.landalia.calligraph;

import android.view.View;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QueryClickListener implements View.OnClickListener {
	final ChineseFragment fragment;
	
	QueryClickListener(ChineseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		
		// The anchors reject empty input and anything longer than one character, such as two
		// ideographs or one with a trailing space; rejected input shows the input_tip toast
		// instead.
		String reg = "^[\u4e00-\u9fa5]$"; 
		String text = fragment.inputText.getText().toString();
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(text);
		if(matcher.find())
			fragment.queryChinese(text);
		else
			Toast.makeText(fragment.context, fragment.context.getText(R.string.input_tip), Toast.LENGTH_SHORT).show();
	}
}
