/*
 * Fetches the latest app version details from the server and stores them, in a network-bound
 * background job that posts start and end events around the work. doUpdate queues a job on every
 * call, with no freshness check.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventVersionFcInfoJob;
import com.calrelix.nmefc.json.JsonLastVersionFcInfo;

import de.greenrobot.event.EventBus;

public class VersionInfoJob extends Job{

    private Context mContext;

    public VersionInfoJob(Context ctx, String versionCode) {
        // Low priority, held until the network is available, and grouped so version fetches never
        // run in parallel.
        super(new Params(Priority.LOW)
                .requireNetwork()
                .groupBy("fetch-version-info"));
        mContext = ctx;
    }

    public static void doUpdate(Context ctx, String versionCode){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        jobManager.addJobInBackground(new VersionInfoJob(ctx, versionCode));
    }


    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        EventBus.getDefault().post(new EventVersionFcInfoJob(EventBaseJob.STATUS_START));
        boolean succ = false;
        JsonLastVersionFcInfo info = ApiToJson.getLastVersionInfo(mContext);
        // A null response or a nonzero result skips saving but still reaches the end event.
        if (info != null && info.getResult() == 0) {
            succ = true;
        }
        if (succ) {
            JsonToBean.saveJsonLastVersionInfoToBean(mContext, info);
        }
        // The end event follows both success and failure, and is skipped only when a call above
        // throws.
        EventBus.getDefault().post(new EventVersionFcInfoJob(EventBaseJob.STATUS_END));
    }


    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any exception makes the job queue run the job again.
        return true;
    }
}
