/*
 * Asks the server for the latest version information and hands a successful result to an optional
 * callback, posting EventLastVersionFcInfoJob start and end events around the request.
 * checkLastVersion is the entry point and queues the job. The callback runs later from onRun on
 * the queue's thread, not the caller's.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;
import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventLastVersionFcInfoJob;
import com.calrelix.nmefc.json.JsonLastVersionFcInfo;

import de.greenrobot.event.EventBus;

public class LastVersionInfoJob extends Job {
    private static final String TAG = "LastVersionInfoJob";

    Context mContext;
    /**
     * May be null; the result is then only logged.
     */
    Callback mCallback;

    public static interface Callback {
        /**
         * Called after every response with result code 0; no versions are compared before it is
         * called.
         */
        public void onLastVersionChanged(JsonLastVersionFcInfo lastVersion);
    }

    protected LastVersionInfoJob(Context ctx, Callback callback) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-lastVersion-info"));
        mContext = ctx;
        mCallback = callback;
    }

    public static void checkLastVersion(Context ctx, Callback callback) {
        JobManager jobManager = MyApp.getInstance().getJobManager();
        jobManager.addJobInBackground(new LastVersionInfoJob(ctx, callback));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        boolean isSuccess;
        EventBus.getDefault().post(new EventLastVersionFcInfoJob(EventBaseJob.STATUS_START));

        JsonLastVersionFcInfo lastVersionInfo = ApiToJson.getLastVersionInfo(mContext);

        if (lastVersionInfo == null) {
            isSuccess = false;
        } else if (lastVersionInfo.getResult() == 0) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        if (isSuccess) {
            Log.d(TAG, "check last version info: " + lastVersionInfo);
            if (mCallback != null) {
                mCallback.onLastVersionChanged(lastVersionInfo);
            }
        } else {
            // Logs the non-zero code, or an empty string when no response came back.
            Log.d(TAG, "error check result code: "
                    + (lastVersionInfo != null ? lastVersionInfo.getResult() : ""));
        }

        EventBus.getDefault().post(new EventLastVersionFcInfoJob(EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Unlike the other jobs here, a throwable ends the check without a retry.
        return false;
    }

}
