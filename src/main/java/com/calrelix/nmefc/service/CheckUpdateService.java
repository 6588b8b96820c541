/*
 * Checks whether a newer app release exists and, if so, posts a system notification that opens the
 * upgrade screen. An intent with the check action queues one message on a Handler. That Handler's
 * handleMessage asks LastVersionInfoJob for the latest version info and compares the reported
 * version code with the installed one. Only when the remote code is higher does it build an intent
 * carrying the download URL, version name and version code, which notifyUpdate wraps in a
 * notification.
 */
package com.calrelix.nmefc.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.VersionFactory;
import com.calrelix.nmefc.activity.setup.UpgradeVersion;
import com.calrelix.nmefc.jobs.LastVersionInfoJob;
import com.calrelix.nmefc.json.JsonLastVersionFcInfo;

/**
 * IntentService delivers intents one at a time to onHandleIntent on a worker thread.
 */
public class CheckUpdateService extends IntentService {

    /** 检查升级**/
    public static final String ACTION_CHECK_UPDATE = "com.calrelix.nmefc.ACTION_CHECK_UPDATE";

    /** 下载链接**/
    public static final String EXTRA_DOWNLOAD_URL = "extra_download_url";

    /**版本名**/
    public static final String EXTRA_VERSION_NAME = "extra_version_name";

    /**新版本Code**/
    public static final String EXTRA_VERSION_CODE = "extra_version_code";

    private static final String TAG = "CheckUpdateService";
    //notification id
    private static final int NOTIFICATION_ID = 19999;

    /**
     * The string passed to super is used as the name of the service's worker thread.
     */
    public CheckUpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals tolerates a null action, so intents with no action or any other action
        // are silently ignored.
        if (TextUtils.equals(ACTION_CHECK_UPDATE, action)) {
            // Handler's no-argument constructor binds to the current thread's Looper, here the
            // service's worker thread. The queued message can therefore only be handled after this
            // onHandleIntent call returns.
            MyHandler handler = new MyHandler();
            Message msg = handler.obtainMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Being static, the handler holds no reference to the service instance; everything it needs
     * comes from MyApp.getInstance().
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "start to check version~");
            // The check runs with the application context, and its result arrives through the
            // callback below rather than as a return value.
            LastVersionInfoJob.checkLastVersion(MyApp.getInstance(), new LastVersionInfoJob.Callback() {
                @Override
                public void onLastVersionChanged(JsonLastVersionFcInfo jsonLastVersionFcInfo) {
                    Log.d(TAG, "on check last version callback!");

                    Log.d(TAG, "check last version info: " + jsonLastVersionFcInfo);
                    JsonLastVersionFcInfo.JsonAppVersion lastAppVersion = jsonLastVersionFcInfo.getLatestAppVersion();

                    // A response with no latest app version produces no notification.
                    if (lastAppVersion != null) {
                        String versionCode = lastAppVersion.getAppVersionCode();
                        String url = lastAppVersion.getUrl();

                        //get current versionCode
                        Context ctx = MyApp.getInstance();

                        // Both the version code and the download URL must be non-empty, otherwise
                        // nothing is shown.
                        if (!TextUtils.isEmpty(versionCode) && !TextUtils.isEmpty(url)){
                            try {
                                // The code is parsed as a long and narrowed to int, so "120"
                                // becomes 120. Non-numeric text throws NumberFormatException,
                                // which is caught below and only printed.
                                int latestVersionCode = (int) Long.parseLong(versionCode);
                                int currentVersionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;

                                // The comparison is strict: remote 120 against installed 118
                                // notifies, while 118 against 118 does not.
                                if (latestVersionCode > currentVersionCode) {
                                    //提示用户升级
                                    Log.d(TAG, "after check need notify user to upgrade!");

                                    Intent intent = new Intent(ctx, UpgradeVersion.class);
                                    intent.putExtra(EXTRA_DOWNLOAD_URL, url);
                                    intent.putExtra(EXTRA_VERSION_NAME, lastAppVersion.getAppVersionName());
                                    // The version code travels as the original string, not as the
                                    // parsed number.
                                    intent.putExtra(EXTRA_VERSION_CODE, versionCode);
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                                    // launched from an application context, not from an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    notifyUpdate(intent);

                                }

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }
            });

        }
    }

    private static void notifyUpdate(Intent intent){
        Context ctx = MyApp.getInstance();

        Notification notification = new Notification();
        notification.icon = VersionFactory.getSmallIconResByVersionType();
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent keeps its
        // identity but gets this intent's extras, so a tap opens the newest URL and version.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notice_city layout is filled with the version-name text and the main icon, and its
        // line and secondary icon views are hidden.
        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.notice_city);
        contentView.setTextViewText(R.id.water, ctx.getString(R.string.new_version_update,intent.getStringExtra(EXTRA_VERSION_NAME)));
        contentView.setImageViewResource(R.id.image_lift_icon, VersionFactory.getMainIconResByVersionType());
        contentView.setViewVisibility(R.id.v_line, View.GONE);
        contentView.setViewVisibility(R.id.image_icon, View.GONE);
        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;
        //设置提示音
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.contentIntent =pendingIntent;
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the notification ID is fixed, each new update notice replaces the previous one
        // instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
