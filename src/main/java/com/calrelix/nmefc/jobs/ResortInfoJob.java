/*
 * Downloads details for a single resort and saves them, posting EventResortInfoJob start and end
 * events tagged with the resort code. doUpdate queues a job only when needUpdate finds no stored
 * resort, no update time, no introduction, or data older than Priority.MIN_UPDATE_TIME; otherwise
 * the flag forces or skips the refresh. There is no empty-code mode here: the code goes to the
 * controller and the request as given.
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
import com.calrelix.nmefc.events.EventResortInfoJob;
import com.calrelix.nmefc.json.JsonResortInfo;

import de.greenrobot.event.EventBus;

@SuppressWarnings("serial")
public class ResortInfoJob extends Job {
    private Context mContext;
    private String mResortCode;

    public ResortInfoJob(Context context, String resortCode) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-resort-info"));
        mContext = context;
        mResortCode = resortCode;
    }

    public static void doUpdate(Context context, String resortCode, boolean flag) {

        JobManager jobManager = MyApp.getInstance().getJobManager();

        if (ResortInfoJob.needUpdate(context, resortCode, flag)) {

            jobManager.addJobInBackground(new ResortInfoJob(context, resortCode));

        }
    }

    public static boolean needUpdate(Context context, String resortCode, boolean flag) {
        boolean needUpdate = false;
        Resort resort = CityAndTravelController.getResortInfo(context, resortCode);
        if (resort == null) {
            needUpdate = true;
        } else {

            if (resort.getUpdateTime() == null
                    || resort.getIntroduction() == null
                    || (System.currentTimeMillis() - resort.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME) {
                needUpdate = true;
            } else {
                // Example: with data 5 minutes old and flag false, this returns false and no job
                // is queued.
                needUpdate = flag;
            }
        }
        return needUpdate;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        boolean isSuccess = false;
        EventBus.getDefault().post(new EventResortInfoJob(mResortCode, EventBaseJob.STATUS_START));

        JsonResortInfo jsonResortInfo = ApiToJson
                .getJsonResortInfo(mContext, mResortCode, "");


        if (jsonResortInfo == null) {
            isSuccess = false;
        } else if (jsonResortInfo.getResult() == 0) {
            isSuccess = true;

        }

        if (isSuccess) {
            JsonToBean.saveJsonResortInfoToBean(mContext, jsonResortInfo);
        }

        EventBus.getDefault().post(new EventResortInfoJob(mResortCode, EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A throwable skips END and reruns the job, which posts START again.
        return true;
    }
}
