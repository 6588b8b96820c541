/*
 * Static view lookups shared across the screens.
 */
package com.calrelix.nmefc.activity;

import android.view.View;

/**
 * Small view helpers shared by the activities and fragments.
 */
public class UiUtilities {

	/**
	 * findViewById typed by the caller's assignment, so no cast is needed. Returns null when the
	 * parent holds no view with the id.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View parent, int id) {
		// The cast is unchecked: a wrong target type fails with a ClassCastException at the
		// caller's assignment, not inside this method.
		return (T) parent.findViewById(id);
	}
}
