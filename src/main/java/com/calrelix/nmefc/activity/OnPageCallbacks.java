/*
 * One callback, updateActionBar, which takes no arguments and returns nothing.
 */
package com.calrelix.nmefc.activity;

public interface OnPageCallbacks {
	void updateActionBar();
}
