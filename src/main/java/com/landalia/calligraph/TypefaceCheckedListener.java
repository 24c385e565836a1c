/*
 * Maps the checked radio button to a font number and passes it to MainActivity's MiZiGeView, whose
 * setTypeface reloads the font and clears the strokes. The two matching buttons give 2 or 3, and
 * any other button gives 1.
 */
package com.landalia.calligraph;

import android.widget.RadioGroup;

final class TypefaceCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final MainActivity activity;
	TypefaceCheckedListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
    	int newTypeface = 1;
    	switch(checkedId){
    	case R.id.typeface2RadioButton: newTypeface = 2;    	
    	break;
    	case R.id.typeface3RadioButton: newTypeface = 3;    	
    	break;
    	default:
    	}
    	activity.miZiGeView.setTypeface(newTypeface);
	}
}
