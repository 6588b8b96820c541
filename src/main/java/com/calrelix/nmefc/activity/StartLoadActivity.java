/*
 * Splash screen. onCreate shows the splash layout and starts SplashTask. The task holds the screen
 * for at least SHOW_TIME_MIN milliseconds, then opens HomeActivity with the launching intent's
 * index extras and finishes with a fade.
 */
package com.calrelix.nmefc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;

public class StartLoadActivity extends FragmentActivity {
	private static final int SUCCESS = 1;
	private static final int FAILURE = 0;
	private static final int OFFLINE = 2;
	/**
	 * Minimum splash display time in milliseconds.
	 */
	private final static int SHOW_TIME_MIN = 800;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new SplashTask().execute();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sets MyApp.mContext to this activity on every resume.
		MyApp.mContext = this;
		

	}
	class SplashTask extends AsyncTask<Void, Void, Integer> {


		@Override
		protected Integer doInBackground(Void... params) {
			long startTime = System.currentTimeMillis();
			int result = loadingCache();
			long loadingTime = System.currentTimeMillis() - startTime;
			// Keep the splash screen visible for a minimum time
			if (loadingTime < SHOW_TIME_MIN) {
				try {
					// Sleeps only for the remainder: a 200 ms load sleeps 600 ms, and a load of
					// 800 ms or more does not sleep.
					Thread.sleep(SHOW_TIME_MIN - loadingTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Intent intent = new Intent();
			Intent intents = getIntent();
			String index = intents.getStringExtra("index");
			String index_tab = intents.getStringExtra("index_tab");
			String index_name = intents.getStringExtra("index_name");
			intent.setClass(getApplicationContext(), HomeActivity.class);
			// The three extras are copied as given. An extra missing from the launching intent is
			// copied as null.
			intent.putExtra("index", index);
			intent.putExtra("index_tab", index_tab);
			intent.putExtra("index_name", index_name);
			startActivity(intent);

			finish();
			// Called right after finish to replace the default transition with the fade
			// animations.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		}

	}

	private int loadingCache() {
		return SUCCESS;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.load_layout_null);
	}
}
