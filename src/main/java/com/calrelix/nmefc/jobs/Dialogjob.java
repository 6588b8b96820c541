/*
 * Shows a confirm dialog on the given activity for a pushed forecast; "查看" starts HomeActivity
 * with three string extras that pick the tab, sub-screen and item. The three place kinds look the
 * item up through CityAndTravelController to show its name, and send MyApp.getCityTravelIndex() as
 * the tab. The typhoon kind shows the code itself and sends "2".
 */
package com.calrelix.nmefc.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.controller.CityAndTravelController;

/**
 * In-app dialogs for a pushed notice that arrives while the app is in front (instead of its
 * notification). Answering "查看" opens the home screen where the notification would: its tab
 * ("index"), sub-screen ("index_tab") and item ("index_name").
 * The activity is the one in front (MyApp.mContext); with none, nothing is shown.
 */
public class Dialogjob {

	public static void cityDialogjob(Activity activity, String code) {
		if (activity == null) {
			return;
		}
		// A code with no stored city gives null, so the dialog falls back to showing the raw code.
		City city = CityAndTravelController.getCityInfo(activity, code);
		show(activity, R.string.city_latest_forecast, city == null ? code : city.getCityName(),
				MyApp.getCityTravelIndex(), "city_fc", code);
	}

	public static void beachDialogjob(Activity activity, String code) {
		if (activity == null) {
			return;
		}
		Beach beach = CityAndTravelController.getBeachInfo(activity, code);
		show(activity, R.string.beach_latest_forecast, beach == null ? code : beach.getBeachName(),
				MyApp.getCityTravelIndex(), "beach_fc", code);
	}

	public static void resortDialogjob(Activity activity, String code) {
		if (activity == null) {
			return;
		}
		Resort resort = CityAndTravelController.getResortInfo(activity, code);
		show(activity, R.string.resort_latest_forecast, resort == null ? code : resort.getResortName(),
				MyApp.getCityTravelIndex(), "resort_fc", code);
	}

	/**
	 * code is the typhoon's name.
	 */
	public static void typhoonDialogjob(Activity activity, String code) {
		if (activity == null) {
			return;
		}
		// There is no lookup here: the name shown and the item sent are both the code, and the tab
		// is the fixed string "2".
		show(activity, R.string.typhoon_latest_forecast, code, "2", "typhoon_fc", code);
	}

	private static void show(final Activity activity, int title, String name, final String index,
			final String tab, final String code) {
		// A dialog on a finishing activity has no window to attach to and can fail, so it is
		// dropped.
		if (activity.isFinishing()) {
			return;
		}
		// A null name is replaced by "" so the formatted message never reads null; the negative
		// button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(activity.getString(R.string.push_dialog_message, name == null ? "" : name))
				.setPositiveButton(R.string.push_dialog_view, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// All three extras are put as String values, including the numeric-looking
						// index.
						Intent intent = new Intent(activity, HomeActivity.class);
						intent.putExtra("index", index);
						intent.putExtra("index_tab", tab);
						intent.putExtra("index_name", code);
						activity.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.push_dialog_cancel, null)
				.show();
	}
}
