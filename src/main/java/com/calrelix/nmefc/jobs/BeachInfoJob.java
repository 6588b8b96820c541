/*
 * Fetches one beach's details in a background job and saves them. doUpdate queues a job only when
 * needUpdate finds no stored beach, a missing update time or introduction, data older than
 * MIN_UPDATE_TIME, or flag true. onRun posts start and end events that carry the code, and saves
 * the response only when its result is 0.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventBeachInfoJob;
import com.calrelix.nmefc.json.JsonBeachInfo;

import de.greenrobot.event.EventBus;

public class BeachInfoJob extends Job {

    private Context mContext;
    private String mBeachCode;

    /**
     * The context and code are held until onRun uses them; network is required and jobs in the
     * group run one at a time.
     */
    public BeachInfoJob(Context context, String beachCode) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-beach-info"));
        mContext = context;
        mBeachCode = beachCode;
    }

    public static void doUpdate(Context context, String beachCode, boolean flag) {
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // No empty-code shortcut here; the code goes straight to the stored-beach lookup.
        boolean needUpdate = needUpdate(context, beachCode, flag);
        if (needUpdate) {
            jobManager.addJobInBackground(new BeachInfoJob(context, beachCode));
        }
    }

    /**
     * Also refreshes when the stored beach has no introduction; flag true forces a refresh even of
     * fresh data.
     */
    public static boolean needUpdate(Context context, String beachCode, boolean flag) {
        Beach beach = CityAndTravelController.getBeachInfo(context, beachCode);
        if (beach == null) {
            return true;
        }
        if (beach.getUpdateTime() == null || beach.getIntroduction() == null) {
            return true;
        }
        long nowTime = System.currentTimeMillis();
        // Millisecond age: updated at 2,000 and now 9,000 gives 7,000, which is stale only if it
        // exceeds MIN_UPDATE_TIME.
        if ((nowTime - beach.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME) {
            return true;
        }
        return flag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        boolean success = false;
        EventBus.getDefault().post(new EventBeachInfoJob(mBeachCode, EventBaseJob.STATUS_START));
        JsonBeachInfo beachInfo = ApiToJson.getJsonBeachInfo(mContext, mBeachCode, "");
        // A null response or a non-zero result skips the save; the end event is posted either way.
        if (beachInfo != null && beachInfo.getResult() == 0) {
            success = true;
        }
        if (success) {
            JsonToBean.saveJsonBeachInfoToBean(mContext, beachInfo);
        }
        EventBus.getDefault().post(new EventBeachInfoJob(mBeachCode, EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every throwable asks the queue to run the job again.
        return true;
    }
}
