/*
 * Shows the installed version, asks for the latest version record through VersionInfoJob, and lets
 * the user download and install a newer APK. Query results arrive over EventBus in
 * onEventMainThread, which makes initView reread the stored records via VersionController, compare
 * version codes and set apkUrl when an update exists. Tapping the text row starts a background
 * thread that streams apkUrl into saveFileName and reports progress, completion or failure to the
 * main thread through mHandler; installApk then checks package name and signatures before opening
 * the installer. interceptFlag is shared by both threads and stops the copy loop after its current
 * chunk.
 */
package com.calrelix.nmefc.activity.setup;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.MyDialog;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.VersionInfo;
import com.calrelix.nmefc.controller.VersionController;
import com.calrelix.nmefc.events.EventVersionFcInfoJob;
import com.calrelix.nmefc.jobs.VersionInfoJob;
import com.calrelix.nmefc.json.JsonLastVersionFcInfo;
import com.calrelix.nmefc.util.BitmapUtils;
import com.calrelix.nmefc.util.NetworkUitls;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * 检查更新信息界面
 */
public class UpgradeVersion extends BaseSetupActionbar implements View.OnClickListener {
    private static final String TAG = "UpgradeVersion";

	/**
	 * Bound by init through findViewById, so init must run after setContentView and before
	 * anything touches these views.
	 */
	LinearLayout mLinearprogrees;
	LinearLayout mLinear_text;
	LinearLayout mLinearmyprogress;
	TextView mVersion;
	TextView mMvalue;
	ProgressBar mMyprogrees;
	
	/**
	 * Opened on the "Demo" preferences in onCreate; tapping the progress row writes false back
	 * under the same key.
	 */
	private SharedPreferences mDemoPrefs;
	private boolean dierfalg = false;
	/**
	 * Static and set in init: the directory from BitmapUtils.getDownloadSDCardPath() and that
	 * directory plus "/nmefc.apk", shared by the download runnable and installApk.
	 */
	private static String savePath = "";
	private static String saveFileName = "";
	private File file;
	private String mVersionName;
	private String mVersionCode;
	/**
	 * Set by initView only when the stored version code is newer than the installed one; while
	 * empty the download runnable does nothing.
	 */
	private String apkUrl = "";

    /**
     * Message codes posted by the download thread and handled on the main thread by mHandler.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DELETE_APK = 3;
    /**
     * Written by the download thread before each DOWN_UPDATE and read by mHandler to move the bar.
     */
    private int progress;
    private Thread downLoadThread;
    /**
     * Checked by the copy loop after each chunk; set by the cancel dialog, onStop, network loss
     * and DOWN_OVER, and cleared in onClick before a new download.
     */
    private boolean interceptFlag = false;

    /** 是否接收到了最新的版本信息。 */
    private boolean mVersionInfoReceived = false;


    /**
     * Built during activity construction, so it runs on the main thread and can touch views for
     * the download thread.
     */
    private Handler mHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DOWN_UPDATE:
            	mMyprogrees.setProgress(progress);
                break;
            case DOWN_OVER:
                // installApk runs first; the text then returns to updated_interface, so the next
                // tap re-queries instead of downloading again.
                installApk();
            	interceptFlag = true;
            	mLinear_text.setVisibility(View.VISIBLE);
        		mMvalue.setText(""+getString(R.string.updated_interface));
        		mLinearmyprogress.setVisibility(View.GONE);

                break;
            case DELETE_APK:
            	// Failure path: the text is set back to new_version_update, so a tap on the row
            	// retries the download.
            	Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
            	mMvalue.setText(""+getString(R.string.new_version_update));
        		mLinear_text.setVisibility(View.VISIBLE);
        		mLinearmyprogress.setVisibility(View.GONE);
            	break;
            default:
                break;
            }
        };
    };
    
    private Runnable mDownloadApkRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // 判断下载地址是否为空
                if (!TextUtils.isEmpty(apkUrl)) {
                    URL url = new URL(apkUrl);
                    // 创建连接
                    HttpURLConnection conn = openConnection(url.toString());
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();


                    file = new File(savePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last directory of savePath.
                        file.mkdir();
                    }
                    File apkFile = new File(saveFileName);

                    // 如果存在改该文件，删除。(此处不用判断文件是不是完整的，直接删除)
                    if (apkFile.exists()) {
                        Log.d(TAG, "found old apk file and delete it now!");
                        // 先重命名，再删除.确保下载文件不为null
                        File toFile = new File(apkFile.getAbsolutePath() + System.currentTimeMillis());
                        // Renamed to a time-suffixed name and deleted, then saveFileName is
                        // reopened as a fresh File for the output stream.
                        apkFile.renameTo(toFile);

                        toFile.delete();

                        apkFile = new File(saveFileName);
                    }

                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte[] buf = new byte[1024];
                    // 写入到文件中
                    do {
                        // read returns -1 at end of stream; the end test follows the progress
                        // update, so one DOWN_UPDATE goes out before DOWN_OVER.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!interceptFlag);// 点击取消就停止下载.

                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DELETE_APK);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DELETE_APK);
            }

        }

        private HttpURLConnection openConnection(String url) throws IOException {
            HttpURLConnection conn;

            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            Log.d("Www", "check url: "+url);

            // Both branches call openConnection on the URL; the https branch only casts the result
            // to HttpsURLConnection.
            if (url.startsWith("https")) {
                conn = (HttpsURLConnection) (new URL(url)).openConnection();
            } else {
                conn = (HttpURLConnection) (new URL(url)).openConnection();
            }
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            return conn;
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // mVersionInfoReceived is set only after a successful version query. Until then, connectivity
            // changes leave the screen alone.
            if (mVersionInfoReceived) {
                // When noNetworkTips reports no network, the download is stopped via interceptFlag
                // and the row returns to the check-again text.
                if (NetworkUitls.noNetworkTips(context)) {
                    mLinear_text.setVisibility(View.VISIBLE);
                    mMvalue.setText("" + getString(R.string.updated_interface));
                    mLinearmyprogress.setVisibility(View.GONE);
                    interceptFlag = true;

                    Toast.makeText(UpgradeVersion.this.getApplicationContext(),
                            UpgradeVersion.this.getApplicationContext().getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede init, whose findViewById calls need this layout.
        setContentView(R.layout.activity_version);


        // Runs before initView, so a newer version passed in the launch intent is already stored
        // when the view reads the records.
        updateUrlByIntent(getIntent());

        // Registered before VersionInfoJob.doUpdate so status events from the query reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        updateBar(""+getString(R.string.updated_interface), this);

        mDemoPrefs = getSharedPreferences("Demo", MODE_PRIVATE);
        dierfalg = mDemoPrefs.getBoolean("dierfalg", false);

        init();
        registerReceiver();
        mVersionName = NetworkUitls.DetermineversionName(this);
        // mVersionName is needed by initView for the version label; mVersionCode is sent with
        // every version query.
        mVersionCode = NetworkUitls.DetermineversionCode(this).trim();

        // 发送获取最新版本的请求
        VersionInfoJob.doUpdate(this,mVersionCode);
        // Shows the stored records at once; it runs again when the query reports status 1.
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new intent's version info; the view refreshes on the next initView call.
        updateUrlByIntent(intent);
    }

    /**
     * Copies the URL, version name and version code extras into a JsonLastVersionFcInfo and saves
     * it with JsonToBean, only when the URL is non-empty and the code is newer than the installed
     * one.
     */
    private void updateUrlByIntent(Intent intent) {

        String url = intent.getStringExtra("extra_download_url");
        String versionName = intent.getStringExtra("extra_version_name");
        String versionCode = intent.getStringExtra("extra_version_code");
        if(!TextUtils.isEmpty(url) && checkByVersionCode(versionCode)) {
            Log.d(TAG,"check download url: " + url);
            JsonLastVersionFcInfo jsonVersionFcInfo = new JsonLastVersionFcInfo();
            JsonLastVersionFcInfo.JsonAppVersion jsonBeach = new JsonLastVersionFcInfo.JsonAppVersion();
            jsonBeach.setUrl(url);
            jsonBeach.setAppVersionCode(versionCode);
            jsonBeach.setAppVersionName(versionName);
            jsonVersionFcInfo.setLatestAppVersion(jsonBeach);

            JsonToBean.saveJsonLastVersionInfoToBean(MyApp.getInstance(), jsonVersionFcInfo);
        } else {
            Log.d(TAG, "url is empty! check apkUrl: " +apkUrl);
        }
    }

    /**
     * Compares the installed versionCode with the given code parsed as long and cast to int; a
     * null or empty code stays -1, so the result is false. Installed 12 with "13" gives true, "12"
     * gives false.
     */
    private boolean checkByVersionCode(String lastVersionCode) {
        int cvc = -1;
        int lvc = -1;
        try {
            cvc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if(!TextUtils.isEmpty(lastVersionCode))
                lvc = (int) Long.parseLong(lastVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "check checkByVersionCode return? " + (lvc > cvc));
        return lvc > cvc;
    }


    /**
     * Eventbus接口. 获得了最新版本的信息. 0 开始的查询的消息  1 获取成功.
     */
    public void onEventMainThread(EventVersionFcInfoJob event) {
         // Status 0 shows the spinner; status 1 hides it and refreshes; other statuses change
         // nothing.
         if (event.status == 0) {
             mLinearprogrees.setVisibility(View.VISIBLE);
         } else if (event.status == 1) {
             mLinearprogrees.setVisibility(View.GONE);
             initView();

             // Set after initView so the connectivity receiver reacts only once a query has
             // succeeded.
             mVersionInfoReceived = true;
         }
    }

    public void init() {
        savePath = BitmapUtils.getDownloadSDCardPath();
        // Fixed file name, so each download overwrites the previous APK.
        saveFileName = savePath + "/nmefc.apk";
        mLinearprogrees = (LinearLayout) findViewById(R.id.linear_progrees);
        mLinear_text = (LinearLayout) findViewById(R.id.linear_text);
        mLinear_text.setOnClickListener(this);
        mLinearmyprogress = (LinearLayout) findViewById(R.id.linear_myprogress);
        mLinearmyprogress.setOnClickListener(this);
        mVersion = (TextView) findViewById(R.id.version);
        mMvalue = (TextView) findViewById(R.id.mvalue);
        mMyprogrees = (ProgressBar) findViewById(R.id.my_progrees);

    }
 
    /**
     * Only the first stored record is used; the label appends ".0" to the version name, so "2.1"
     * shows as "V 2.1.0".
     */
    public void initView() {
        Log.i("onReceive", mVersionInfoReceived + "============================== initView ");

        final List<VersionInfo> versionlist = VersionController.getVersionFcInfoList(this);
        mVersion.setText(getString(R.string.version) + " : V " + mVersionName + ".0");
        if (versionlist != null && versionlist.size() != 0) {
            VersionInfo versionInfo = versionlist.get(0);
            mLinear_text.setVisibility(View.VISIBLE);
            // A newer code shows new_version_update and takes that record's URL; otherwise the row
            // says the app is current.
            if (checkByVersionCode(versionInfo.getAppVersionCode())) {
                mMvalue.setText("" + getString(R.string.new_version_update));
                apkUrl = versionInfo.getUrl();
            } else {
                mMvalue.setText("" + getString(R.string.you_latest_version));
            }
        } else {
                mLinear_text.setVisibility(View.VISIBLE);
                mMvalue.setText("" + getString(R.string.you_latest_version));
        }
    }
    
	/**
	 * The row's current text serves as the screen state: new_version_update starts a download,
	 * updated_interface re-queries, and any other text does nothing. With no network only the
	 * toast is shown.
	 */
	@Override
	public void onClick(View view) {
        if (NetworkUitls.noNetworkTips(context)) {
            Toast.makeText(getApplicationContext(),
                    getApplicationContext().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        } else {

            if (view == mLinear_text) {
                if (mMvalue.getText().equals("" + getString(R.string.new_version_update))) {
                    mLinear_text.setVisibility(View.GONE);
                    mLinearmyprogress.setVisibility(View.VISIBLE);
                    // Cleared before the download thread starts: a download that ended set it, and the
                    // new thread's loop stops after its first chunk while it stays set.
                    interceptFlag = false;
                    downloadApk();

                } else if (mMvalue.getText().equals("" + getString(R.string.updated_interface))) {
                    mLinear_text.setVisibility(View.GONE);
                    mLinearmyprogress.setVisibility(View.GONE);

                    // 点击检查版本
                    VersionInfoJob.doUpdate(this, mVersionCode);
                }

            } else if (view == mLinearmyprogress) {
                // Tapping the progress row opens the cancel dialog.
                show();
                SharedPreferences.Editor meditor = mDemoPrefs.edit();
                meditor.putBoolean("dierfalg", false);
                meditor.commit();

            }

        }
		// Called on every click, including the no-network branch.
		super.onClick(view);
	}
	
	/**
     * 下载apk文件
     */
    private void downloadApk() {
        Log.d(TAG, "download APK check url: " + apkUrl);

        downLoadThread = new Thread(mDownloadApkRunnable);
        downLoadThread.start();

    }

    /**
     * 安装apk
     */
    private void installApk() {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        if (!isSignedLikeThisApp(apkfile)) {
            Log.d(TAG, "downloaded apk does not match this app, delete it: " + apkfile);
            apkfile.delete();
            return;
        }
        
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Needed to start the installer activity with this intent flag set.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * True only when the archive parses, carries this app's package name, and its signature array
     * equals the installed app's array element by element in order.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

	public void show() {
 		 // The no button clears interceptFlag, so the download keeps running; the ok button stops
 		 // it and resets the row to updated_interface.
 		 Dialog dialog = new MyDialog(this, R.style.MyDialog,new MyDialog.OnCustomDialogListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.dialog_button_no) {
                	interceptFlag = false;
                }else if (view.getId() == R.id.dialog_button_ok) {
                	interceptFlag = true;
                	mLinear_text.setVisibility(View.VISIBLE);
            		mMvalue.setText(""+getString(R.string.updated_interface));
            		mLinearmyprogress.setVisibility(View.GONE);
            	}
            }
            });
 		 
        dialog.show();
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points MyApp.mContext at this activity whenever it comes to the foreground.
		MyApp.mContext = this;
	}

	/**
	 * Listens for connectivity changes; paired with unregisterReceiver in onDestroy.
	 */
	public void registerReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen stops any running download and shows the check-again row.
		interceptFlag = true;
		mLinear_text.setVisibility(View.VISIBLE);
		mMvalue.setText("" + getString(R.string.updated_interface));
		mLinearmyprogress.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Undoes registerReceiver and the EventBus registration made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}
}
