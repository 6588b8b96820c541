/*
 * Sends the device's coordinates to the server in a background job and reports success back to the
 * caller through a Handler. doUpload queues the job. onRun looks up the device UUID through IPush
 * and registers the location. Only when the result string is exactly "0" does it send a message
 * with what set to LocationUtils.MSG_UPLOAD_OK and a "request" flag of true. A failed upload sends
 * nothing, and a thrown exception is not retried.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.lib.push.IPush;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.json.JsonLocationFcInfo;
import com.calrelix.nmefc.util.LocationUtils;

public class UploadLocationJob extends Job {

    private Handler mHandler;
    private Context mCtx;
    private String mEastlong;
    private String mNorthern;

    /**
     * Protected, so code outside this package and its subclasses creates jobs through doUpload.
     */
    protected UploadLocationJob(Context ctx, String eastlong, String northern, Handler handler) {
        super(new Params(Priority.LOW)
                .requireNetwork()
                .groupBy("fetch-location-info"));
        mCtx = ctx;
        mEastlong = eastlong;
        mNorthern = northern;
        // The message goes to the thread whose Looper this Handler is bound to, so the caller
        // receives the result off the job thread.
        mHandler = handler;
    }

    public static void doUpload(Context ctx, String eastlong, String northern, Handler handler){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        jobManager.addJobInBackground(new UploadLocationJob(ctx, eastlong, northern, handler));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        String deviceUuid = IPush.getDeviceUuid(mCtx);
        JsonLocationFcInfo jsonLocationFcInfo = ApiToJson.registerLocation(deviceUuid, mEastlong, mNorthern, mCtx);

        Log.d("WWW", "UploadLocationJob check result: " + jsonLocationFcInfo);
        // Any other result, or a null response, ends the job silently with no message.
        if (jsonLocationFcInfo != null && !TextUtils.isEmpty(jsonLocationFcInfo.getResult())
                && TextUtils.equals(jsonLocationFcInfo.getResult(), "0")){
            Log.d("WWW", "UploadLocationJob done, send handler!");

            Message msg = new Message();
            Bundle bundle = new Bundle();
            // The receiver reads this boolean under the key "request".
            bundle.putBoolean("request", true);
            msg.setData(bundle);
            msg.what = LocationUtils.MSG_UPLOAD_OK;
            mHandler.sendMessage(msg);
        }
    }


    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false means a throw drops the upload instead of running it again.
        return false;
    }
}
