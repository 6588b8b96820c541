/*
 * Refreshes the stored ocean warning for one disaster type in a background job. doUpdate asks
 * needUpdate, which reads the single stored warning for that type. It syncs when that warning is
 * missing, undated or older than Priority.MIN_UPDATE_TIME, or when the caller's flag forces it.
 * onRun passes the constructor's type to doSync, which posts start and end events tagged with that
 * type around a fetch that is saved only on a zero result.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.OceanWarnInfo;
import com.calrelix.nmefc.controller.DisasterController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventWarnFcJob;
import com.calrelix.nmefc.json.JsonWarnInfo;

import de.greenrobot.event.EventBus;

public class WarnFcJob extends Job{

    private Context mContext;
    /**
     * Carried in both events, so listeners can tell which type's sync started or ended.
     */
    private int mDisasterType;

    public WarnFcJob(Context ctx, int disasterType) {
        // All warning jobs share one group, so jobs for different disaster types still run one
        // after another.
        super(new Params(Priority.LOW)
                .requireNetwork()
                .groupBy("fetch-warn-fc"));
        mContext = ctx;
        mDisasterType = disasterType;
    }

    public static void doUpdate(Context ctx, int disasterType, boolean flag){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        if (needUpdate(ctx, disasterType, flag)){
            jobManager.addJobInBackground(new WarnFcJob(ctx, disasterType));
        }
    }

    public static boolean needUpdate(Context ctx, int disasterType, boolean flag){
        boolean needSync = false;
        OceanWarnInfo oceanWarnInfo = DisasterController.getWarnInfo(ctx, disasterType);
        if (oceanWarnInfo == null ){
            needSync = true;
        }else{
            if (oceanWarnInfo.getUpdateTime() == null){
                needSync = true;
            }else{
                // Age in milliseconds compared with MIN_UPDATE_TIME; a warning older than that
                // syncs regardless of the flag.
                if ((System.currentTimeMillis() - oceanWarnInfo.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME){
                    needSync = true;
                }else {
                    // A fresh warning is fetched again only when the caller passes true.
                    needSync = flag;
                }
            }
        }
        return needSync;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        doSync(mContext, mDisasterType);
    }

    public void doSync(Context ctx, int disasterType) {
        // The event uses the field while the fetch uses the parameter; onRun passes the same value
        // to both.
        EventBus.getDefault().post(new EventWarnFcJob(mDisasterType, EventBaseJob.STATUS_START));

        boolean succ = false;
        JsonWarnInfo info = ApiToJson.getJsonWarnInfo(ctx, disasterType, "");
        if (info != null && info.getResult() == 0) {
            succ = true;
        }
        if (succ) {
            // The type goes with the response into storage, and needUpdate later reads the stored
            // warning by that type.
            JsonToBean.saveJsonWarnInfoToBean(ctx, info, disasterType);
        }
        EventBus.getDefault().post(new EventWarnFcJob(mDisasterType, EventBaseJob.STATUS_END));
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
