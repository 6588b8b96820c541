/*
 * Keeps one WebSocket link to a push server alive and turns Android intents, alarms and network
 * broadcasts into messages on it. Callers start the service with an action intent, which
 * onStartCommand maps to a connect or to a handshake, send, subscribe or reset message. Handler
 * messages carry socket events, timeouts and debounced network changes onto the main thread, so
 * mPushClient, mLastHeartBeatTime and mPrevNetworkType are only touched there. A repeating alarm
 * drives heartbeats that ping or reconnect. Replies from the server are parsed into register,
 * delivery or token-expiry broadcasts, and push commands are acknowledged back.
 */
package com.calrelix.lib.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calrelix.lib.push.database.PushMessageController;
import com.calrelix.lib.push.events.EventPushMessageJob;
import com.calrelix.lib.push.jobs.PushMessageJob;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushService extends Service {
    private static final String TAG = "PushService";
    public static final int THREAD_COUNT = 1;

    public static final String ACTION_CONNECT_PUSH
            = "com.calrelix.lib.push.ACTION_CONNECT_PUSH";

    public static final String ACTION_SEND_MESSAGE
            = "com.calrelix.lib.push.ACTION_SEND_MESSAGE";

    public static final String ACTION_SUBCHANNEL
            = "com.calrelix.lib.push.ACTION_SUBCHANNEL";

    public static final String ACTION_UNSUBCHANNEL
            = "com.calrelix.lib.push.ACTION_UNSUBCHANNEL";

    public static final String ACTION_RESETSUBCHANNEL
            = "com.calrelix.lib.push.ACTION_RESETSUBCHANNEL";

    private PendingIntent mAlarmIntent;
    public static final String ACTION_PUSH_ALARM = "com.calrelix.mdm.action.PUSH_ALARM";
    public static final String ACTION_PUSH_UPLOAD = "com.calrelix.lib.UPLOAD_DEVICE_COORDINATES";

    private AlarmManager mAlarmManager;
    private PushClient mPushClient;
    private long mLastHeartBeatTime = 0;

    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(THREAD_COUNT);

    /**
     * Holds ConnectivityManager.TYPE_MOBILE (0) or TYPE_WIFI (1), or -1 when neither is connected,
     * so a repeat broadcast for the same network does not tear down a working client.
     */
    private int mPrevNetworkType = -1; // -1: invalid 0: 3G 1: Wifi

    public static final int MSG_HEART_ALARM_NOTIFY  = 1000;
    public static final int MSG_WEBSOCKET_OPEN      = 1001;
    public static final int MSG_WEBSOCKET_CLOSE     = 1002;
    public static final int MSG_WEBSOCKET_MESSAGE   = 1003;
    public static final int MSG_WEBSOCKET_PONG      = 1004;
    public static final int MSG_WEBSOCKET_ERROR     = 1005;
    public static final int MSG_PUSHTOKEN_EXPIRED   = 1006;
    private static final int MSG_CONNECT_PUSH_TIMEOUT = 1007;
    private static final int MSG_NETWORK_CHANGED = 1011;
    private static final int MSG_UPLOAD_DATA = 1012;

    /**
     * Built with no Looper argument on the thread that creates the service, so every case below
     * runs on the main thread and shares service fields without locking. The socket event codes
     * are public so that PushClient, which receives this handler, can post to it.
     */
    private Handler mHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HEART_ALARM_NOTIFY: {
                    doHeartStuff();
                    break;
                }
                case MSG_WEBSOCKET_OPEN: {
                    Util.log("MSG_WEBSOCKET_OPEN");
                    // The socket opened in time, so the 30-second connect timeout set in
                    // connectPushServer is cancelled before the handshake is sent.
                    removeMessages(MSG_CONNECT_PUSH_TIMEOUT);
                    handshakeWithPushServer();
                    break;
                }
                case MSG_WEBSOCKET_CLOSE: {
                    Util.log("MSG_WEBSOCKET_CLOSE");
                    break;
                }
                case MSG_WEBSOCKET_MESSAGE: {
                    Util.log("MSG_WEBSOCKET_MESSAGE : " + msg.obj);
                    parseMessage((String)msg.obj);
                    break;
                }
                case MSG_WEBSOCKET_PONG: {
                    Util.log("MSG_WEBSOCKET_PONG");
                    // Only a pong refreshes the heartbeat time, so doHeartStuff measures the
                    // silence since the server last answered, not since the last ping.
                    mLastHeartBeatTime = System.currentTimeMillis();
                    break;
                }
                case MSG_WEBSOCKET_ERROR: {
                    Util.log("MSG_WEBSOCKET_ERROR");
                    break;
                }
                case MSG_CONNECT_PUSH_TIMEOUT: {
                    // Fires when no open event arrived within 30 s of connect(); the half-open
                    // client is dropped so the next heartbeat or network change builds a fresh
                    // one.
                    closePushClient();
                    break;
                }
                case MSG_PUSHTOKEN_EXPIRED: {
                    // The stored token is cleared first so the broadcast receiver of
                    // ACTION_PUSH_URL_NULL starts from an empty configuration.
                    Configuration.clearPushToken(getApplicationContext());
                    notifyNeedNewPushUrl();
                    break;
                }
                case MSG_NETWORK_CHANGED: {
                    keepAliveWithPushServer();
                    break;
                }
            }
        }
    };

    /**
     * Nulling the field after close() is what makes connectPushServer build a new PushClient next
     * time instead of reusing a closed one.
     */
    private void closePushClient() {
        if (mPushClient != null) {
            mPushClient.close();
            mPushClient = null;
        }
    }

    private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = "";
            if (intent != null) {
                action = intent.getAction();
            }
            Util.log(TAG, "receiver action :" + action);

            if (ACTION_PUSH_ALARM.equals(action)) {
                mHandler.sendEmptyMessage(MSG_HEART_ALARM_NOTIFY);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State wifiState = null;
                if (networkInfo != null) {
                    wifiState = networkInfo.getState();
                }
                networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State mobileState = null;
                if (networkInfo != null) {
                    mobileState = networkInfo.getState();
                }

                if (NetworkInfo.State.CONNECTED == wifiState) {
                    if (mPrevNetworkType != ConnectivityManager.TYPE_WIFI) {
                        closePushClient();
                        mPrevNetworkType = ConnectivityManager.TYPE_WIFI;
                        // Debounce: a burst of broadcasts leaves only one pending reconnect. For
                        // example, switching from mobile to Wi-Fi closes the client, records
                        // TYPE_WIFI, and about 1000 ms later keepAliveWithPushServer reconnects on
                        // the new network.
                        mHandler.removeMessages(MSG_NETWORK_CHANGED);
                        mHandler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGED, 1000);
                    }
                } else if (NetworkInfo.State.CONNECTED == mobileState) {
                    if (mPrevNetworkType != ConnectivityManager.TYPE_MOBILE) {
                        closePushClient();
                        mPrevNetworkType = ConnectivityManager.TYPE_MOBILE;
                        mHandler.removeMessages(MSG_NETWORK_CHANGED);
                        mHandler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGED, 1000);
                    }
                } else {
                    mPrevNetworkType = -1;
                }

                // With no usable network the client is closed at once; any pending
                // MSG_NETWORK_CHANGED stays queued and will try to reconnect, which succeeds only
                // if a URL and network exist by then.
                if (mPrevNetworkType == -1) {
                    closePushClient();
                }
            }
        }
    };

    public PushService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(ACTION_PUSH_ALARM);
        // Both the heartbeat alarm broadcast and connectivity changes reach the same receiver,
        // which forwards work to mHandler.
        registerReceiver(mPushReceiver, intentFilter);

        scheduleHeartBeatAlarm();
        scheduleUploadAlarm();

        // Do NOT connect push server here

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the client is closed, and pending handler messages are
        // dropped, so no late broadcast, timeout or debounced reconnect can reopen a connection
        // after teardown.
        unregisterReceiver(mPushReceiver);
        closePushClient();
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PushMessageController.closeDb(this);
    }

    public void startService() {
        Intent startService = new Intent();
        startService.setClass(this, PushService.class);
        startService(startService);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            Util.log(TAG, "onStartCommand action" + action);
            if (action != null) {
                if (ACTION_CONNECT_PUSH.equals(action)) {
                    doConnectPushServer();
                } else if (ACTION_SEND_MESSAGE.equals(action)) {
                    String message = intent.getStringExtra("push_message");
                    sendMessage(message);
                } else if (ACTION_SUBCHANNEL.equals(action)) {
                    String channel = intent.getStringExtra("channel");
                    sendSubChannel(channel);
                } else if (ACTION_UNSUBCHANNEL.equals(action)) {
                    String channel = intent.getStringExtra("channel");
                    sendUnsubChannel(channel);
                } else if (ACTION_RESETSUBCHANNEL.equals(action)) {
                    sendResetSubChannel();
                }
            }
        }

        // START_STICKY lets the system restart the service with a null intent, which the null
        // check above turns into a no-op apart from onCreate's setup.
        return START_STICKY;
    }

    /**
     * By EventBus naming this handler runs on the main thread, matching the handler's ownership of
     * mPushClient; the job gets the current client, which may be null or closed.
     */
    public void onEventMainThread(EventPushMessageJob event) {
        PushMessageJob.postMessage(this, mPushClient, event.msgId, event.delay);
    }

    private void scheduleHeartBeatAlarm() {
        // schedule alarm
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(ACTION_PUSH_ALARM);
        // Both alarm methods use request code 0 but different actions, so they produce two
        // distinct PendingIntents; mAlarmIntent ends up holding the upload one.
        mAlarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // heart beat every 5 minutes
        long offset = PushConstant.PING_DELAY_TIME;
        long firstWakeup = SystemClock.elapsedRealtime() + offset;
        // The first heartbeat fires one interval after creation, then repeats at the same interval
        // while waking the device.
        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                firstWakeup, offset, mAlarmIntent);
    }

    private void scheduleUploadAlarm() {
        // schedule alarm
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(ACTION_PUSH_UPLOAD);
        mAlarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // upload every 30 minutes
        long offset = PushConstant.UPLOAD_DELAY_TIME;
        long firstWakeup = SystemClock.elapsedRealtime() + offset;
        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                firstWakeup, offset, mAlarmIntent);
    }
    private void doHeartStuff() {
        // mLastHeartBeatTime starts at 0, so on the first alarm the gap equals the current epoch
        // time and always exceeds the period, forcing a keep-alive.
        long gap = System.currentTimeMillis() - mLastHeartBeatTime;
        if (gap > Configuration.getHeartBeatPeriod(getApplicationContext())) {
            // ping if disconnected connect
            keepAliveWithPushServer();
        }
    }

    private void keepAliveWithPushServer() {
        Util.log(TAG, "keepAliveWithPushServer " + (mPushClient == null ? " client is null "
                : ("client is opened:" + mPushClient.isOpen())));
        // try to ping
        if (mPushClient != null && mPushClient.isOpen()) {
            // A ping failure is only logged; the connect call that follows is what recovers a dead
            // link.
            try {
                Util.log("ping!!!!!!!!!");
                mPushClient.sendPing();
            } catch (Exception e) {
                Util.log(TAG, "ping push server error");
                e.printStackTrace();
            }
        }

        // try to connect
        doConnectPushServer();
    }

    /**
     * An empty or missing URL means nothing is attempted; MSG_PUSHTOKEN_EXPIRED leads to a
     * broadcast asking for a new one.
     */
    private void doConnectPushServer() {
        String pushServerUrl = Configuration.getPushServerUrl(getApplicationContext());
        if (!TextUtils.isEmpty(pushServerUrl)) {
            connectPushServer(pushServerUrl);
        }
    }

    private void connectPushServer(final String pushServerUrl) {
        Util.log("pushClient is :" + (mPushClient == null? "null" : "not null"));
        Util.log("pushClient opened :" + ((mPushClient != null && mPushClient.isOpen())? " opened" : "not opened"));
        // Does nothing when a client is already open, so repeated heartbeats and connect requests
        // never open a second socket.
        if (mPushClient == null || !mPushClient.isOpen()) {
            // if mPushClient is not opened, try to connect
            if (mPushClient == null || !mPushClient.isOpen()) {
                closePushClient();
                mPushClient = new PushClient(URI.create(pushServerUrl), mHandler);
            }
            try {
                mPushClient.connect();
                mHandler.removeMessages(MSG_CONNECT_PUSH_TIMEOUT);
                // Arms a 30 000 ms watchdog; MSG_WEBSOCKET_OPEN cancels it, otherwise
                // MSG_CONNECT_PUSH_TIMEOUT closes this client.
                mHandler.sendEmptyMessageDelayed(MSG_CONNECT_PUSH_TIMEOUT, 30 * 1000);
                Util.log("pushClient connect:" + pushServerUrl);
            } catch (Exception e) {
                Util.log(TAG, "connect push server error : ");
                e.printStackTrace();
            }
        }
    }

    private void handshakeWithPushServer() {
        PushMessage message = PushMessageManager.createHandshakeMessage(this);
        sendStringToPush(message);
    }

    private void sendMessage(String message) {
        PushMessage pushMessage = PushMessageManager.createPushMessage(this, message);
        sendStringToPush(pushMessage);
    }

    private void sendSubChannel(String channel) {
        PushMessage pushMessage = PushMessageManager.createSubMessage(this, channel);
        sendStringToPush(pushMessage);
    }

    private void sendUnsubChannel(String channel) {
        PushMessage pushMessage = PushMessageManager.createUnsubMessage(this, channel);
        sendStringToPush(pushMessage);
    }

    private void sendResetSubChannel() {
        PushMessage pushMessage = PushMessageManager.createResetsubMessage(this);
        sendStringToPush(pushMessage);
    }

    private void sendStringToPush(PushMessage pushMessage) {
        // All outbound messages go through PushMessageJob with the current client, which may be
        // null or not yet open, so the send waits on that job rather than on the socket being
        // ready.
        PushMessageJob.postMessage(this, mPushClient, pushMessage);
    }

    private void parseMessage(String message) {
        // A null result from parsing is logged and ignored, so a text frame that does not parse
        // produces no reply.
        PushMessage pushMessage = PushMessage.fromJson(message);
        if (pushMessage == null) {
            Util.log(TAG, "push message is null");
            return;
        }

        Util.log(TAG, "push message type :" + pushMessage.getType());

        switch(pushMessage.getType()) {
            // Type 1 acknowledges an earlier message by id; when that id is the connect id the
            // registration is announced and the job resends stored messages.
            case 1: {
                // subscribe result
                if (pushMessage.getId() == PushConstant.MESSAGE_ID_CONNECT) {
                     // subscribe message
                    notifyRegisterSuccess();
                    // if there are push messages not received, send them again
                    PushMessageJob.postMessage(this, mPushClient);
                }

                // remove persistent push message
                PushMessageController.removePushInfo(this, pushMessage.getId());
                break;
            }
            case 0: {
                // push command
                String cmd = pushMessage.getParams().getMessage();
                try{
                    String targetUuid = pushMessage.getParams().getDevice();
                    String currentUuid = Configuration.getDeviceUuid(getApplicationContext());
                    // messages for another device are neither delivered nor acknowledged
                    if (!TextUtils.equals(targetUuid,currentUuid))
                        break;
                    notifyReceiveMessage(cmd);
                }catch (Exception e){
                }
                // Every delivered command is acknowledged by id, so the server can stop
                // redelivering it.
                PushMessage resp = PushMessageManager.createResponseMessage(pushMessage.getId());
                sendStringToPush(resp);
                break;
            }
            case 2: {
                // subscribe error
                int reason= pushMessage.getReason();
                switch (reason) {
                    // Reason 2 goes through the handler rather than running inline, so token
                    // clearing and the broadcast happen after this parse finishes.
                    case 2 : {
                        // push token expired
                        mHandler.sendEmptyMessage(MSG_PUSHTOKEN_EXPIRED);
                        break;
                    }
                    case 4: {
                        // Reason 4 is answered by sending the handshake again on the same client.
                        handshakeWithPushServer();
                        break;
                    }
                    default: {
                    }
                }
                break;
            }
            default: {

            }
        }
    }

    private void notifyRegisterSuccess() {
        // The package name is added as a category, so only receivers whose filter includes that
        // category match.
        Intent registerSuccess = new Intent(IPush.ACTION_REGISTER_SUCCESS);
        registerSuccess.addCategory(this.getPackageName());
        sendBroadcast(registerSuccess);
    }

    private void notifyReceiveMessage(String msg) {
        Intent pushMsg = new Intent(IPush.ACTION_RECEIVE_PUSH_MSG);
        pushMsg.addCategory(this.getPackageName());
        // Unlike the other broadcasts, this one is limited to this package, so payloads go only to
        // receivers in the same app.
        pushMsg.setPackage(this.getPackageName());
        pushMsg.putExtra("push_message", msg);
        sendBroadcast(pushMsg);
    }

    private void notifyNeedNewPushUrl() {
        Intent pushUrlNull = new Intent(IPush.ACTION_PUSH_URL_NULL);
        pushUrlNull.addCategory(this.getPackageName());
        sendBroadcast(pushUrlNull);
    }
}
