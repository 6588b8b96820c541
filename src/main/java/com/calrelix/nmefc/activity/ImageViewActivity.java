/*
 * Hosts a single ImageViewFragment built from its intent: the urls text is passed on unchanged,
 * the pictures are fitted whole into the view with FIT_CENTER, and the bar shows the picture name.
 */
package com.calrelix.nmefc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.calrelix.nmefc.MyApp;

/**
 * Shows the pictures of the "urls" extra (';'-separated) full screen in an ImageViewFragment,
 * titled with the "image_name" extra.
 */
public class ImageViewActivity extends BaseSetupActionbar2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		// After a rotation the fragment manager has already restored the fragment, so a new one is
		// added only when none is there, which avoids a second copy.
		if (fm.findFragmentById(android.R.id.content) == null) {
			ImageViewFragment f = new ImageViewFragment();
			Bundle args = new Bundle();
			args.putString("urls", getIntent().getStringExtra("urls"));
			args.putSerializable("scaleType", ImageView.ScaleType.FIT_CENTER);
			f.setArguments(args);
			fm.beginTransaction().add(android.R.id.content, f).commit();
		}
		// Runs on every create, so the title is set again after a restore.
		updateBar(getIntent().getStringExtra("image_name"), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points MyApp.mContext at this screen each time it comes to the front.
		MyApp.mContext = this;
	}
}
