/*
 * Wraps both ViewPager touch entry points in a try block. A bad pointer index coming from a zoomed
 * picture then ends only that one event instead of crashing the app.
 */
package com.calrelix.nmefc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager of zoomable pictures (PhotoView): a picture being pinched or dragged can hand the pager
 * a multi-touch event whose pointer the pager no longer tracks, which ViewPager answers with
 * IllegalArgumentException. Such an event is dropped here instead.
 */
public class DragViewPager extends ViewPager {

	public DragViewPager(Context context) {
		super(context);
	}

	public DragViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false means the pager does not intercept, so the event stays with the
			// picture view underneath.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false reports this one event as not consumed. Later events still go
			// through the superclass as usual.
			return false;
		}
	}
}
