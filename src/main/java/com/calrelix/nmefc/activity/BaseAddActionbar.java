/*
 * onCreate swaps the standard action bar content for the custom actionbar_setup2 view, fills its
 * title from the activity's own title, and makes the return area finish the activity. Subclasses
 * must call super.onCreate for this bar to appear.
 */
package com.calrelix.nmefc.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.nmefc.R;

/**
 * Base of the choose screens (cities, beaches, resorts, routes, tide stations): a custom action
 * bar with a return button and the activity's title; the subclass puts its list fragment into
 * android.R.id.content.
 */
public class BaseAddActionbar extends ActionBarActivity implements View.OnClickListener {
	private LinearLayout setup_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		// Passing DISPLAY_SHOW_CUSTOM alone turns off the home icon and the default title, so only
		// the custom view shows.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_setup2);
		View customNav = actionBar.getCustomView();
		setup_return = UiUtilities.getView(customNav, R.id.setup_return);
		setup_return.setOnClickListener(this);
		TextView title = UiUtilities.getView(customNav, R.id.setup_titile);
		// getTitle is read once, at this point, so a title a subclass sets after super.onCreate
		// does not reach this view.
		title.setText(getTitle());
	}

	@Override
	public void onClick(View v) {
		// Only the return area is handled here, so a subclass that overrides onClick should call
		// super to keep it working.
		if (v == setup_return) {
			finish();
		}
	}
}
