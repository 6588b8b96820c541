/*
 * Registration follows the fragment rather than its view, so events still arrive while the view is
 * destroyed, for example on the back stack. Handlers must check their views before touching them.
 */
package com.calrelix.nmefc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * A fragment that receives EventBus events (its subclasses' onEventMainThread methods) from its
 * creation to its destruction.
 */
public class EventFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no event reaches the fragment while it is being
		// torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
