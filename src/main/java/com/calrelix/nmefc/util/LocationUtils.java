/*
 * Gets one device position from the Baidu location client and uploads it. init starts the client
 * polling every second. The listener waits for a fix whose latitude and longitude are both
 * non-negative, sends it to mHandler as a "lat,lon" string and stops the client. The handler
 * splits that string and calls UploadLocationJob.doUpload with longitude first, passing itself. It
 * also logs the request flag carried by MSG_UPLOAD_OK messages.
 */
package com.calrelix.nmefc.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.calrelix.lib.push.IPush;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.jobs.UploadLocationJob;

public class LocationUtils {

    public static final int MSG_UPLOAD_DATA = 101;//	上传坐标信息

    public static final int MSG_UPLOAD_OK = 103;

    LocationClient mLocClient;
    LocationData mLocData = null;
    MyLocationListenner mLocListener;
    private String mLocation = "";
    private Boolean request = false;
    /**
     * mHandler already exists when init runs because field initialisers run at construction, so
     * the listener can be given it here.
     */
    public void init(Context context){
        mLocClient = new LocationClient(context);
        mLocData = new LocationData();
        mLocListener = new  MyLocationListenner(mHandler);
        mLocClient.registerLocationListener(mLocListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The scan span of 1000 ms makes the client deliver a fix about every second until
        // stopLocal is called.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    /**
     * Setting mLocClient to null makes repeated calls do nothing; init must be called again to
     * restart polling.
     */
    public void stopLocal(){
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mLocListener);
            mLocClient.stop();
            mLocClient = null;
        }
    }
    class MyLocationListenner implements BDLocationListener {
        
        Handler handler;

        MyLocationListenner(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                mLocData.latitude = location.getLatitude();
                mLocData.longitude = location.getLongitude();
                // A fix with any negative coordinate is ignored and polling continues. For
                // example, 39.9,116.4 is sent, while -33.8,151.2 is dropped.
                if (mLocData.latitude>=0.000000 && mLocData.longitude>=0.000000){
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("Location", mLocData.latitude+","+mLocData.longitude);
                    message.setData(bundle);
                    message.what = MSG_UPLOAD_DATA;
                    handler.sendMessage(message);
                    // Stopping right after the first accepted fix means each init produces at most
                    // one upload.
                    stopLocal();
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
           
        }
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs LocationUtils, so
     * that thread must already have one.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_DATA:
                    if (msg.getData() != null){
                        mLocation = msg.getData().getString("Location");
                        String[] latLon=mLocation.split(",");
                        IPush.getDeviceUuid(MyApp.getInstance());
                        if (mLocation != null) {
                            try {
                                // Index 1 holds the longitude and index 0 the latitude, so the job
                                // receives longitude first. Any exception is only printed.
                                UploadLocationJob.doUpload(MyApp.getInstance(),latLon[1], latLon[0], mHandler);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case MSG_UPLOAD_OK:
                    // getBoolean returns false when "request" is absent, in which case nothing is
                    // logged.
                    request = msg.getData().getBoolean("request");
                    if (request){
                        Log.i("request","============= gps ok "+String.valueOf(request));
                    }
                    break;
            }
        }
    };

}
