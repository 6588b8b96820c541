/*
 * Sets up application-wide services once per process and exposes them through a static instance.
 * onCreate stores the instance first, then builds the job manager, starts the map engine,
 * configures the image loader and initialises push. It then starts the update-check service at
 * once and schedules it to repeat. Internal builds also register a receiver for test broadcasts
 * and subscribe to EventBus. onTerminate clears the static menu item and activity fields, destroys
 * the image loader and closes the database helpers.
 */
package com.calrelix.nmefc;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.calrelix.lib.push.IPush;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.database.DatabaseManager;
import com.calrelix.nmefc.database.SQLiteHelperOrm;
import com.calrelix.nmefc.events.EventVersionFcInfoJob;
import com.calrelix.nmefc.jobs.LastVersionInfoJob;
import com.calrelix.nmefc.jobs.UploadLocationJob;
import com.calrelix.nmefc.json.JsonVersionFcInfo;
import com.calrelix.nmefc.service.CheckUpdateService;

import de.greenrobot.event.EventBus;

public class MyApp extends Application {
    /**
     * Set in onCreate and cleared in onTerminate; getInstance returns null outside that window.
     */
    private static MyApp mInstance = null;

    private JobManager jobManager;

    // 用于actionbar的refresh的MenuItem
    public static MenuItem mRefreshItem = null;

    private static String _isNmefcInternalBuild = null;
    public static final String TYPE_TEMP = "temp";
    public static final String TYPE_WAVE = "wave";
    public static final String TYPE_WIND = "wind";

    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    static class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetNetworkState(int iError) {
        }

        /**
         * Any nonzero error code marks the map key as rejected, and 0 marks it valid. This relies
         * on mInstance already being set.
         */
        @Override
        public void onGetPermissionState(int iError) {
            if (iError != 0) {
                MyApp.getInstance().m_bKeyRight = false;
            }
            else {
                MyApp.getInstance().m_bKeyRight = true;
            }

        }
    }

    /**
     * @return the main context of the Application
     */
    public static MyApp getInstance() {
        return mInstance;
    }
    
    /**
     * The MainThread suffix makes EventBus deliver this on the UI thread; it is registered only in
     * internal builds, below.
     */
    public void onEventMainThread(EventVersionFcInfoJob event) {
        	Log.d("WWW", "onEventMainThread check status code: " + event.status);
   }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before anything that calls getInstance, such as the map listener and the
        // init-failure toast.
        mInstance = this;

        // Creates the queue that getJobManager returns.
        configureJobManager();

        //初始化 map
        initEngineManager(this);

        // 2 * 1024 * 1024 = 2,097,152 bytes, for both the LRU cache and its size
        // limit.
        final int cacheSize = 2 * 1024 * 1024; // 2 MiB
        StorageUtils.getOwnCacheDirectory(
                getApplicationContext(), "imageloader/Cache");

        // Create configuration for ImageLoader (all options are optional)
        ImageLoaderConfiguration imageloaderconfig = new ImageLoaderConfiguration.Builder(
                this)
                .threadPoolSize(3)
                // default
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // default
                .memoryCache(new LruMemoryCache(cacheSize))
                .memoryCacheSize(cacheSize)
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(
                        new BaseImageDownloader(this, 5000, 30000) // connectTimeout
                                                                   // 5s,
                                                                   // readTimeout
                                                                   // 30s超时时间
                )
                .writeDebugLogs() // Remove for releaseapp
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(imageloaderconfig);

        IPush.init(this);

        // The test receiver and the EventBus subscription exist only in internal builds; this
        // build's flag is false.
        if (BuildConfig.isInternalVersion) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_TEST);
            filter.addAction(ACTION_TEST_UPDATE);
            filter.addAction(ACTION_TEST_OLD_UPDATE);
            filter.addAction(ACTION_TEST_START_CHECK_UPDATE_SERVICE);
            registerReceiver(testReceiver, filter);
            EventBus.getDefault().register(this);
        }

        // Runs one update check right away. The alarm below also fires immediately, because its
        // first trigger is the current time.
        startService(new Intent(CheckUpdateService.ACTION_CHECK_UPDATE).setPackage(getPackageName()));

        AlarmManager mAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent checkUpdate = new Intent(CheckUpdateService.ACTION_CHECK_UPDATE).setPackage(getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each launch, so
        // setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent checkUpdatePI = PendingIntent.getService(mInstance, 0, checkUpdate,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (BuildConfig.isInternalVersion) {
            // 为了方便测试版本更新功能，该版本每分钟检查一次更新。
            mAlarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    FREQUENCY_TEST, checkUpdatePI);

        } else {
            // RTC_WAKEUP wakes the device if it is asleep when the alarm is due.
            mAlarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    FREQUENCY, checkUpdatePI);
        }
    }

    /**
     * Dispatches internal test broadcasts by action. The first three branches catch their own
     * exceptions, so a failing test only logs a stack trace.
     */
    BroadcastReceiver testReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_TEST)) {
                Log.d("WWW", "start! check uuid: "
                        + IPush.getDeviceUuid(MyApp.getInstance()));
                try {
                    // The Handler is created on the thread running onReceive, which is the main
                    // thread for this registration.
                    UploadLocationJob.doUpload(MyApp.getInstance(), "-100", "-100",
                            new Handler());
                    Log.d("WWW", "done!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(ACTION_TEST_UPDATE)) {
                Log.d("WWW", "start check last version!");
                try {
                    LastVersionInfoJob.checkLastVersion(mInstance, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(ACTION_TEST_OLD_UPDATE)) {
                Log.d("WWW", "start old check last version!");
                try {
                    // Runs the version API on a new thread so it does not occupy the main thread
                    // that delivers onReceive.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JsonVersionFcInfo json =
                                    ApiToJson.getJsonVersionInfo(mInstance, "1");
                            if (json != null) {
                                Log.d("WWW", "check old getVersionInfo API result: "
                                        + json);
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(ACTION_TEST_START_CHECK_UPDATE_SERVICE)) {
                Log.d("WWW", "start check update service!");
                Intent i = new Intent(CheckUpdateService.ACTION_CHECK_UPDATE);
                startService(i);
            }
        }
    };

    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms.
     */
    private static final long FREQUENCY = 2 * 60 * 60 * 1000; // 2小时

    // 为了方便测试版本更新功能，测试阶段每分钟检查一次是否需要更新
    private static final long FREQUENCY_TEST = 60 * 1000;

    /**
     * Action strings the test receiver listens for; they are matched exactly with equals.
     */
    private static final String ACTION_TEST = "com.wp.test";
    private static final String ACTION_TEST_UPDATE = "com.wp.update";
    private static final String ACTION_TEST_OLD_UPDATE = "com.wp.old.update";
    private static final String ACTION_TEST_START_CHECK_UPDATE_SERVICE =
            "com.wp.start.check.update.service";

    /**
     * Public static activity reference; cleared in onTerminate.
     */
    public static Activity mContext = null;
    /**
     * For internal version
     *
     * @return true when this is the professional version
     */
    public static boolean isNmefcInternalBuild() {
        // Compares versionType with VERSION_TYPE_PRO ("0"). This build has "1", so it returns
        // false.
        return TextUtils.equals(BuildConfig.versionType, VersionFactory.VERSION_TYPE_PRO);
    }

    /**
     * 如果是内部版本，使用第三种城市旅游指数 足迹链接，否则使用默认的第二种。
     */
    public static String getCityTravelIndex() {
        // Worked case: a non-pro build gives index 2, returned as the string "2".
        int index = isNmefcInternalBuild() ? 3 : 2;
        Log.d("cjx", "CityTravelIndex:" + Integer.toString(index));
        return Integer.toString(index);
    }

    /**
     * Updated by MyGeneralListener when the map engine reports permission state; it stays true
     * until a nonzero code arrives.
     */
    public boolean m_bKeyRight = true; // 授权Key正确，验证通过
    public BMapManager mBMapManager = null;

    public void initEngineManager(Context context) {
        // The manager is created once, but init runs on every call with a fresh listener.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        // A failed init shows a long toast and leaves the manager in place.
        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(MyApp.getInstance().getApplicationContext(),
                    "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTerminate() {
        // Android invokes onTerminate only in emulated process environments, not on production
        // devices.
        super.onTerminate();

        mInstance = null;
        mContext = null;
        mRefreshItem = null;

        // To release the resources
        ImageLoader.getInstance().destroy();

        closeDb();
    }

    private void configureJobManager() {
        Configuration configuration = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    private static final String TAG = "JOBS";

                    // Returning true makes the queue pass every debug message through
                    // String.format and Log.d under the JOBS tag.
                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }
                }).minConsumerCount(1)// always keep at least one consumer alive
                .maxConsumerCount(3)// up to 3 consumers at a time
                .loadFactor(3)// 3 jobs per consumer
                .consumerKeepAlive(120)// wait 2 minute
                .build();
        // One JobManager per application, reached through getJobManager.
        jobManager = new JobManager(this, configuration);
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    /**
     * Releases the DatabaseManager helper before closing the ORM helper.
     */
    private void closeDb() {
        DatabaseManager.getInstance(this).releaseHelper();
        SQLiteHelperOrm.getHelper(this).close();
    }

    /**
     * 在某个Activity来进行更新的控制
     *
     * @param refreshing
     */
    public static void setRefreshActionButtonState(final boolean refreshing) {
        // Does nothing until some screen has stored its refresh item in mRefreshItem.
        if (MyApp.mRefreshItem == null) {
            return;
        }
        if (MyApp.mRefreshItem == null) {
            return;
        }

        // true swaps in the indeterminate progress layout; false passes null to restore the item's
        // normal view.
        if (refreshing) {
            MenuItemCompat.setActionView(MyApp.mRefreshItem,
                    R.layout.actionbar_indeterminate_progress);
        } else {
            MenuItemCompat.setActionView(MyApp.mRefreshItem, null);
        }
    }
}
