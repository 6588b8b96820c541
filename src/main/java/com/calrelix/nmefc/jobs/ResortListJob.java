/*
 * Downloads the resort list and stores it locally, bracketing the request with EventResortListJob
 * start and end events. doUpdate queues a job every time. needUpdate only reports whether any
 * resort is stored and ignores age, so it is a separate check a caller can make before calling
 * doUpdate.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventResortListJob;
import com.calrelix.nmefc.json.JsonResortList;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressWarnings("serial")
public class ResortListJob extends Job {

    private Context mContext;

    public ResortListJob(Context context) {
        // Low priority, waits for a network, and runs one at a time with other fetch-resort-list
        // jobs.
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-resort-list"));
        mContext = context;
    }

    public static void doUpdate(Context context) {

        JobManager jobManager = MyApp.getInstance().getJobManager();

        jobManager.addJobInBackground(new ResortListJob(context));
    }

    public static boolean needUpdate(Context context) {

        boolean needUpdate = false;
        List<Resort> resorts = CityAndTravelController.getResortList(context);
        if (resorts == null || resorts.size() == 0) {
            needUpdate = true;
        }
        return needUpdate;

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        boolean isSuccess = false;
        // START is posted before the request, so a request that throws leaves START without END
        // until a retry completes.
        EventBus.getDefault().post(new EventResortListJob(EventBaseJob.STATUS_START));

        JsonResortList jsonResortList = ApiToJson
                .getJsonResortList(mContext, "", "");

        if (jsonResortList == null) {
            isSuccess = false;
        } else if (jsonResortList.getResult() == 0) {
            isSuccess = true;
        }

        if (isSuccess) {
            JsonToBean.saveJsonResortListToBean(mContext, jsonResortList);
        }

        EventBus.getDefault().post(new EventResortListJob(EventBaseJob.STATUS_END));

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        // Any throwable from onRun reruns the job.
        return true;
    }

}
