/*
 * Downloads the beach list in a background job and saves it, posting start and end events around
 * the fetch. doUpdate queues a job without any freshness check. needUpdate reports whether any
 * beach is stored at all.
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
import com.calrelix.nmefc.events.EventBeachListJob;
import com.calrelix.nmefc.json.JsonBeachList;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BeachListJob extends Job {

    private Context mContext;

    public BeachListJob(Context context) {
        // Low-priority network job; the group keeps list fetches one at a time.
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-beach-list"));
        mContext = context;
    }

    public static void doUpdate(Context context){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        jobManager.addJobInBackground(new BeachListJob(context));
    }

    /**
     * True only when no beach list is stored; the age of the stored data is not considered.
     */
    public static boolean needUpdate(Context context) {
        List<Beach> list = CityAndTravelController.getBeachList(context);
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        boolean success = false;
        EventBus.getDefault().post(new EventBeachListJob(EventBaseJob.STATUS_START));
        JsonBeachList list = ApiToJson.getJsonBeachList(mContext, "");
        // Save only on result 0; on a null response or an error result the stored list is kept and
        // the end event is still posted.
        if (list != null && list.getResult() == 0) {
            success = true;
        }
        if (success) {
            JsonToBean.saveJsonBeachListToBean(mContext, list);
        }
        EventBus.getDefault().post(new EventBeachListJob(EventBaseJob.STATUS_END));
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
