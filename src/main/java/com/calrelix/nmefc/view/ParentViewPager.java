/*
 * Turns off interception on the tab pager, so touches always reach the page contents first.
 */
package com.calrelix.nmefc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home screen's pager of tabs. It never takes a touch from the views on its pages, so their
 * own pagers, lists and maps keep their drags; pages change through the tab strip.
 */
public class ParentViewPager extends ViewPager {

	public ParentViewPager(Context context) {
		super(context);
	}

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// onTouchEvent is inherited unchanged, so a swipe still turns pages when no child takes
		// the touch, for example on an empty area.
		return false;
	}
}
