/*
 * Handles push broadcasts, and calls IPush.init once boot completes. A push message is parsed with
 * Gson into a subject and a content string. The content is unwrapped into a JSON object, and the
 * subject selects a handler for city, beach, resort or typhoon data. When this app's package owns
 * the top activity, each handler posts a message to HomeActivity's static handler. Otherwise it
 * builds a custom-layout notification that opens StartLoadActivity, with extras naming the tab and
 * the item. onReceive sets mTimeFormat before dispatching, and getTime needs it.
 */
package com.calrelix.nmefc.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calrelix.lib.push.IPush;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.VersionFactory;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.activity.StartLoadActivity;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.json.JsonBeachPushInfo;
import com.calrelix.nmefc.json.JsonPushInfo;
import com.calrelix.nmefc.json.JsonResortFcInfo;
import com.calrelix.nmefc.json.JsonTyphoonFcInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 *         执行push接收广播，接收到服务器发来的推送的消息，如果消息不为空，根据接收内容，然后发出Notiication。
 * 
 */
public class PushMsgReceiver extends BroadcastReceiver {
	/**
	 * Each content type uses one fixed id as both the notification id and the PendingIntent
	 * request code. A newer notification of the same type replaces the older one, and
	 * FLAG_UPDATE_CURRENT makes the pending intent carry the latest extras. These private fields
	 * are not reassigned in this class.
	 */
	private static int cityNotifyId = 100;
	private static int beachNotifyId = 200;
	private static int resortNotifyId = 300;
	private static int typhoonNotifyId = 400;
	/**
	 * Created anew in onReceive for each push message; getTime formats with it.
	 */
	private SimpleDateFormat mTimeFormat;
	public SharedPreferences disaster;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Intents without an action are ignored; only the push action and boot completion are
		// handled.
		if (TextUtils.isEmpty(action)) {
			return;
		}

		if (action.equals(IPush.ACTION_RECEIVE_PUSH_MSG)) {
			// handle push message
			String msg = intent.getStringExtra("push_message");
			Log.i("onReceive", "receive a message:" + msg);
			// A missing extra or the literal empty object {} is dropped before parsing.
			if (msg == null || msg.equals("{}")) {
				return;
			} else {
				// 生成Gson
				Gson gson = new Gson();
				mTimeFormat = new SimpleDateFormat("HH:mm");
				// 将接收到的json转换成Gson
				JsonPushInfo gsonPush = parsePushInfo(gson, msg);
				// Guards the substring calls below. Content needs at least two characters so its
				// ends can be stripped, and the subject needs at least nine so indices 5 to 8
				// exist.
				if (gsonPush == null || gsonPush.getContent() == null
						|| gsonPush.getContent().length() < 2
						|| gsonPush.getSubject() == null
						|| gsonPush.getSubject().length() < 9) {
					Log.w("onReceive", "ignore malformed push message");
					return;
				}
				// Unwraps the content: drop its first and last character, remove every backslash,
				// then wrap the result in braces. Example: [\"k\":1] becomes \"k\":1, then "k":1,
				// then {"k":1}.
				String content = gsonPush.getContent()
						.substring(1,
								gsonPush.getContent().length() - 1)
						.replace("\\", "");
				content = "{" + content + "}";
				// 根据subject分情况处理数据，处理相应的Gson解析
				if (gsonPush.getSubject().substring(5, 9).equals("city")) {
					if (gsonPush.getSubject().length() > 9) {
						notifyCity(context, gson, content, gsonPush
								.getSubject().substring(10));
					} else {
						notifyCity(context, gson, content, "");
					}
				} else if (gsonPush.getSubject().substring(5).equals("beach")) {
					notifyBeach(context, gson, content);
				} else if (gsonPush.getSubject().substring(5).equals("resort")) {
					notifyResort(context, gson, content);
				} else if (gsonPush.getSubject().substring(5).equals("typhoon")) {
					// Typhoon pushes are shown only when MyApp reports an internal build;
					// otherwise they are logged and dropped.
					if (MyApp.isNmefcInternalBuild()) {
						notifyTyphoon(context, gson, content);
					} else {
						Log.d("onReceive", " Do not show Typhoon info for market build");
					}
				}
			}
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 开机后初始化推送
			IPush.init(context);
		}
	}

	/**
	 * 将推送消息解析为JsonPushInfo
	 */
	public JsonPushInfo parsePushInfo(Gson gson, String msg) {
		// Gson reports malformed or mismatched JSON as JsonParseException or a subclass. That
		// becomes null here, so onReceive ignores the message.
		try {
			JsonPushInfo gsonPush = gson.fromJson(msg, JsonPushInfo.class);
			return gsonPush;
		} catch (JsonParseException e) {
			Log.w("parsePushInfo", "parse push message failed", e);
			return null;
		}
	}

	/**
	 * 发送城市的Notification
	 */
	public void notifyCity(Context context, Gson gson, String content,
			String citycode) {

		// In the foreground no notification is built. The city code travels in a Bundle under
		// citycode to HomeActivity.handler, and nothing is shown if that static handler is null.
		if (isTopActivity(MyApp.getInstance())) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("citycode", citycode);
			msg.setData(bundle);
			msg.what = HomeActivity.CITY_DIALOG;
			if (HomeActivity.handler != null)
				HomeActivity.handler.sendMessage(msg);

		} else {
			Notification notification = new Notification();
			notification.icon = VersionFactory
					.getSmallIconResByVersionType();
			notification.tickerText = ""
					+ context.getString(R.string.city_latest_forecast);

			// Tapping the notification starts StartLoadActivity with the tab name and the city
			// code, which is empty when the subject had no suffix.
			Intent intent = new Intent(context, StartLoadActivity.class);
			intent.putExtra("index", MyApp.getCityTravelIndex());
			intent.putExtra("index_tab", "city_fc");
			intent.putExtra("index_name", citycode);
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					cityNotifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.notice_city);
			rv.setImageViewResource(R.id.image_icon,
					VersionFactory.getMainIconResByVersionType());

			notification.contentView = rv;
			notification.contentIntent = contentIntent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			notification.defaults = Notification.DEFAULT_SOUND;
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(cityNotifyId, notification);
		}

	}

	/**
	 * 发送海滩的Notification
	 */
	public void notifyBeach(Context context, Gson gson, String content) {
		JsonBeachPushInfo gsonBeach;
		try {
			// The beach, resort and typhoon handlers parse the unwrapped content themselves. On a
			// parse failure or a null result they return before either branch.
			gsonBeach = gson.fromJson(content, JsonBeachPushInfo.class);
		} catch (JsonParseException e) {
			Log.w("notifyBeach", "parse push content failed", e);
			return;
		}
		if (gsonBeach == null) {
			return;
		}
		if (isTopActivity(MyApp.getInstance())) {

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("beachcode", gsonBeach.getBeachCode());
			msg.setData(bundle);
			msg.what = HomeActivity.BEACH_DIALOG;
			if (HomeActivity.handler != null)
				HomeActivity.handler.sendMessage(msg);
		} else {
			// An empty forecast list stops only the notification branch, since get(0) below needs
			// a first entry; the foreground branch above has already sent its message.
			if (gsonBeach.getFcData() == null
					|| gsonBeach.getFcData().isEmpty()) {
				return;
			}
			Notification notification = new Notification();
			notification.icon = VersionFactory
					.getSmallIconResByVersionType();
			notification.tickerText = ""
					+ context.getString(R.string.beach_latest_forecast);

			Intent intent = new Intent(context, StartLoadActivity.class);
			intent.putExtra("index", MyApp.getCityTravelIndex());
			intent.putExtra("index_tab", "beach_fc");
			intent.putExtra("index_name", gsonBeach.getBeachCode());
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					beachNotifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.notice_beach);
			rv.setImageViewResource(R.id.image_icon,
					VersionFactory.getMainIconResByVersionType());

			// Text comes from the first forecast entry. A missing water temperature yields null
			// text; otherwise the value gets a degree-Celsius suffix, so 24 becomes 24°C.
			rv.setTextViewText(R.id.water, gsonBeach.getFcData().get(0)
					.getWaterTemperature() != null ? (gsonBeach.getFcData()
					.get(0).getWaterTemperature()
					+ "\u00b0C")
					: null);
			rv.setTextViewText(R.id.beach_name, gsonBeach.getBeachName());
			rv.setTextViewText(R.id.beach_time,
					getTime(context, gsonBeach.getPostTime()));
			rv.setTextViewText(R.id.swimmingStatus, gsonBeach.getFcData()
					.get(0).getSwimmingStatus());
			rv.setTextViewText(R.id.prompt, gsonBeach.getFcData().get(0)
					.getPrompt());
			notification.contentView = rv;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.contentIntent = contentIntent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(beachNotifyId, notification);

		}
	}

	/**
	 * 发送旅游景点Notification
	 */
	public void notifyResort(Context context, Gson gson, String content) {
		JsonResortFcInfo.JsonForecastData gsonResort;
		try {
			gsonResort = gson.fromJson(content, JsonResortFcInfo.JsonForecastData.class);
		} catch (JsonParseException e) {
			Log.w("notifyResort", "parse push content failed", e);
			return;
		}
		if (gsonResort == null) {
			return;
		}
		if (isTopActivity(MyApp.getInstance())) {

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("resortcode", gsonResort.getResortCode());
			msg.setData(bundle);
			msg.what = HomeActivity.RESORT_DIALOG;
			if (HomeActivity.handler != null)
				HomeActivity.handler.sendMessage(msg);

		} else {
			Notification notification = new Notification();
			notification.icon = VersionFactory
					.getSmallIconResByVersionType();
			notification.tickerText = ""
					+ context.getString(R.string.resort_latest_forecast);

			Intent intent = new Intent(context, StartLoadActivity.class);
			intent.putExtra("index", MyApp.getCityTravelIndex());
			intent.putExtra("index_tab", "resort_fc");
			// String concatenation turns the resort code into text; a null code becomes the text
			// null.
			intent.putExtra("index_name", "" + gsonResort.getResortCode());
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					resortNotifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.notice_resort);
			rv.setImageViewResource(R.id.image_icon,
					VersionFactory.getMainIconResByVersionType());

			rv.setTextViewText(R.id.resort_name, gsonResort.getResortName());
			rv.setTextViewText(R.id.resort_time,
					getTime(context, gsonResort.getPostTime()));
			// Water and air temperatures follow the beach rule: null stays null, and any other
			// value gets a degree-Celsius suffix.
			rv.setTextViewText(R.id.water, gsonResort.getWaterTemperature() != null ? (gsonResort
					.getWaterTemperature() + "\u00b0C") : null);
			rv.setTextViewText(R.id.weatherAppearance,
					gsonResort.getWeatherAppearance());
			rv.setTextViewText(R.id.airTemperature, gsonResort
					.getAirTemperature() != null ? (gsonResort
					.getAirTemperature() + "\u00b0C") : null);
			notification.contentView = rv;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.contentIntent = contentIntent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(resortNotifyId, notification);

		}
	}

	/**
	 * 发送台风的Notification
	 */
	public void notifyTyphoon(Context context, Gson gson, String content) {
		JsonTyphoonFcInfo.JsonTyphoonInfo gsonTyphoon;
		try {
			gsonTyphoon = gson.fromJson(content, JsonTyphoonFcInfo.JsonTyphoonInfo.class);
		} catch (JsonParseException e) {
			Log.w("notifyTyphoon", "parse push content failed", e);
			return;
		}
		if (gsonTyphoon == null) {
			return;
		}
		if (isTopActivity(MyApp.getInstance())) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// The typhoon name goes under the key tyhpooncode; the receiving side must read that
			// exact key.
			bundle.putString("tyhpooncode", gsonTyphoon.getName());
			msg.setData(bundle);
			msg.what = HomeActivity.TYPHOON_DIALOG;
			if (HomeActivity.handler != null) {
				HomeActivity.handler.sendMessage(msg);
			}
		} else {
			Notification notification = new Notification();
			notification.icon = VersionFactory
					.getSmallIconResByVersionType();
			notification.tickerText = ""
					+ context.getString(R.string.typhoon_latest_forecast);

			Intent intent = new Intent(context, StartLoadActivity.class);
			// Unlike the other types, the index extra is the fixed string 2 rather than
			// MyApp.getCityTravelIndex().
			intent.putExtra("index", "2");
			intent.putExtra("index_tab", "typhoon_fc");
			intent.putExtra("index_name", gsonTyphoon.getName());
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					typhoonNotifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.notice_typhoon);
			rv.setTextViewText(R.id.typhoon_name, gsonTyphoon.getName());
			rv.setTextViewText(R.id.typhoon_time,
					getTime(context, gsonTyphoon.getPostTime()));
			rv.setImageViewResource(R.id.image_icon,
					VersionFactory.getMainIconResByVersionType());
			notification.contentView = rv;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.contentIntent = contentIntent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(typhoonNotifyId, notification);
		}
	}

	/**
	 * 将毫秒时间戳格式化为带上午/下午前缀的时间
	 */
	public String getTime(Context context, String postTime) {
		// Returns an empty string for null, empty or non-numeric input. Any other input is read as
		// epoch milliseconds and formatted as HH:mm in the default time zone.
		if (postTime == null || postTime.equals("")) {
			return "";
		} else {
			long millis;
			try {
				millis = Long.parseLong(postTime);
			} catch (NumberFormatException e) {
				return "";
			}
			String time = mTimeFormat.format(new Date(millis));
			// The hour decides the prefix. For 13:05 the hour is 13, so the afternoon string is
			// put before 13:05; 09:30 gets the morning string.
			if (Integer.parseInt(time.split(":")[0]) >= 12) {
				return context.getString(R.string.afternoon) + time;
			} else {
				return context.getString(R.string.morning) + time;
			}

		}
	}

	/**
	 * 获得code所对应的城市
	 */
	public String getCodeCityName(Context context, String cityCode) {
		// Looks up the city by code through CityAndTravelController and returns its name, or an
		// empty string when no city is found.
		City city = CityAndTravelController.getCityInfo(context, cityCode);
		if (city != null)
			return city.getCityName();
		return "";
	}

	/**
	 * 当前activity是否展示
	 */
	private boolean isTopActivity(Context context) {

		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested. The app counts as foreground when that task's top
		// activity belongs to this app's package, whichever activity it is.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos.size() > 0
				&& context.getPackageName().equals(
						runningTaskInfos.get(0).topActivity.getPackageName())) {

			return true;
		} else {
			return false;
		}

	}

}
