/*
 * Stand-in for the support library's ViewPager, written from its callers: a row of page titles
 * (tap one to select its page) over the current page's view; a horizontal swipe moves one page,
 * and every page change calls a(int) on each listener in a.
 */
package android.support.v4.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends LinearLayout {
	public List<cp> a;

	private final LinearLayout titleStrip;
	private final FrameLayout pages;
	private final List<View> pageViews = new ArrayList<>();
	private int currentItem;
	private float downX;
	private float downY;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleStrip = new LinearLayout(context);
		titleStrip.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
		int stripHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());
		addView(titleStrip, new LayoutParams(LayoutParams.MATCH_PARENT, stripHeight));
		pages = new FrameLayout(context);
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		titleStrip.removeAllViews();
		pages.removeAllViews();
		pageViews.clear();
		for (int position = 0; position < adapter.getCount(); position++) {
			final int page = position;
			TextView title = new TextView(getContext());
			title.setText(adapter.getPageTitle(position));
			title.setGravity(Gravity.CENTER);
			title.setOnClickListener(v -> setCurrentItem(page));
			titleStrip.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			View view = adapter.instantiateItem(pages, position);
			pages.addView(view);
			pageViews.add(view);
		}
		currentItem = 0;
		showCurrent();
	}

	public void setCurrentItem(int item) {
		if (item == currentItem || item < 0 || item >= pageViews.size()) {
			return;
		}
		currentItem = item;
		showCurrent();
		if (a != null) {
			for (cp listener : a) {
				listener.a(item);
			}
		}
	}

	private void showCurrent() {
		for (int i = 0; i < pageViews.size(); i++) {
			boolean current = i == currentItem;
			pageViews.get(i).setVisibility(current ? VISIBLE : GONE);
			((TextView) titleStrip.getChildAt(i)).setTextColor(current ? Color.WHITE : Color.GRAY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
