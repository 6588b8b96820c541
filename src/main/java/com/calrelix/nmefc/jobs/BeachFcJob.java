/*
 * Fetches beach forecasts in a background job and stores them. doUpdate asks needUpdate whether
 * stored data is missing or stale, and only then queues a job. onRun syncs either the one given
 * beach code or, when the code is empty, each beach returned by getBeachListMark. Each sync posts
 * a start event, requests the forecast, saves it only when the result is 0, and then posts an end
 * event, also when the response is null or the result is not 0.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;
import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.bean.BeachFcInfo;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventBeachFcJob;
import com.calrelix.nmefc.json.JsonBeachFcInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BeachFcJob extends Job {

    /**
     * Kept from construction and passed to every controller and API call the job makes.
     */
    private Context mContext;
    private String mBeachCode;

    public BeachFcJob(Context context, String beachCode) {
        // Low priority and runs only with a network; the queue runs jobs in the same group one at
        // a time.
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-beach-fc"));
        mContext = context;
        mBeachCode = beachCode;
    }

    public static void doUpdate(Context context, String beachCode, boolean flag) {
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // An empty code means all marked beaches, so freshness is not checked and a job is always
        // queued.
        boolean needUpdate = TextUtils.isEmpty(beachCode) ? true : needUpdate(context, beachCode, flag);
        if (needUpdate) {
            jobManager.addJobInBackground(new BeachFcJob(context, beachCode));
        }
    }

    /**
     * True when nothing is stored, the first entry has no update time, or it is too old; otherwise
     * flag decides, so true forces a refresh.
     */
    public static boolean needUpdate(Context context, String beachCode, boolean flag) {
        List<BeachFcInfo> list = CityAndTravelController.getBeachFcInfoList(context, beachCode);
        if (list == null || list.size() == 0 ) {
            return true;
        }
        // Only the first stored entry's update time is consulted.
        BeachFcInfo fcInfo = list.get(0);
        if (fcInfo.getUpdateTime() == null) {
            return true;
        }
        long nowTime = System.currentTimeMillis();
        // Age is measured in milliseconds: with an update time of 1,000 and now 5,000, the age of
        // 4,000 triggers a refresh only if MIN_UPDATE_TIME is below 4,000.
        if ((nowTime - fcInfo.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME) {
            return true;
        }
        return flag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (TextUtils.isEmpty(mBeachCode)) {
            // A null or empty marked list means no sync runs and no events are posted.
            List<Beach> list = CityAndTravelController.getBeachListMark(mContext);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Beach beach = list.get(i);
                    doSync(mContext, beach.getBeachCode());
                }
            }
        } else {
            doSync(mContext, mBeachCode);
        }
    }

    public void doSync(Context context, String beachCode) {
        boolean success = false;
        EventBus.getDefault().post(new EventBeachFcJob(beachCode, EventBaseJob.STATUS_START));
        JsonBeachFcInfo beachFcInfo = ApiToJson.getJsonBeachFcInfo(context, beachCode, "");
        // A null response or any non-zero result leaves stored data untouched, but the end event
        // is still posted.
        if (beachFcInfo != null && beachFcInfo.getResult() == 0) {
            success = true;
        }
        if (success) {
            JsonToBean.saveJsonBeachFcInfoToBean(context, beachFcInfo);
        }
        EventBus.getDefault().post(new EventBeachFcJob(beachCode, EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The queue is asked to run the job again after any throwable.
        return true;
    }
}
