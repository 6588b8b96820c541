/*
 * Downloads the list of sea areas and saves it, posting EventSeaListJob START and END around the
 * request. doUpdate always enqueues a job. needUpdate is a separate staleness check: it is true
 * when nothing is stored, when the first area has no update time, or when that time is older than
 * Priority.MIN_UPDATE_TIME. Jobs in the fetch-seaarea-list group run one at a time.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.SeaArea;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventSeaListJob;
import com.calrelix.nmefc.json.JsonSeaIceList;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class SeaAreaListJob  extends Job {

    private Context mContext;

    public SeaAreaListJob(Context context){
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-seaarea-list"));
        mContext = context;
    }

    public static void doUpdate(Context context) {
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // needUpdate is not consulted here, so each call queues a new download.
        jobManager.addJobInBackground(new SeaAreaListJob(context));
    }

    public static boolean needUpdate(Context context) {
        boolean result = false;
        List<SeaArea> seaAreaInfos = MatineenvController.getSeaAreaInfos(context);
        if (seaAreaInfos == null || seaAreaInfos.size() == 0) {
            result = true;
        } else {
            // The first stored area's timestamp stands for the whole list.
            SeaArea seaArea = seaAreaInfos.get(0);
            Date updateTime = seaArea.getUpdateTime();
            if (updateTime == null) {
                result = true;
            } else {
                // Elapsed milliseconds, compared with a strict greater-than, so an age exactly
                // equal to the limit is not stale.
                long timeInv = System.currentTimeMillis() - seaArea.getUpdateTime().getTime();
                if (timeInv > Priority.MIN_UPDATE_TIME) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        EventBus.getDefault().post(new EventSeaListJob(EventBaseJob.STATUS_START));
        JsonSeaIceList jsonSeaIceList = ApiToJson.getJsonSeaList(mContext, "");
        // Saving happens only for a non-null response with result 0. END is posted whether or not
        // data was saved.
        boolean isDataValid = jsonSeaIceList != null && jsonSeaIceList.getResult() == 0;
        if (isDataValid) {
            JsonToBean.saveJsonSeaListToBean(mContext, jsonSeaIceList);
        }
        EventBus.getDefault().post(new EventSeaListJob(EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {
        //called if job ends up in dead messagequeue
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        //called if onRun() method throws an exception. Return value determines if this job should be run again.
        return true;
    }
}
