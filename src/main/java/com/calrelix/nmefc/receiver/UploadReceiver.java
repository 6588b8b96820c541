/*
 * For any broadcast it receives, creates a new LocationUtils and initializes it with the
 * application instance; the intent is not examined.
 */
package com.calrelix.nmefc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.util.LocationUtils;

public class UploadReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		LocationUtils locationUtils = new LocationUtils();
		locationUtils.init(MyApp.getInstance());
	}


}
