/*
 * Fetches the full list of typhoon ports and stores it, in a network-bound background job that
 * brackets the work with start and end events. doUpdate queues a job on every call. needUpdate is
 * a separate check, true when the stored port list is empty, its first entry lacks an update time,
 * or that entry is older than Priority.MIN_UPDATE_TIME. It reads the list through
 * MeteWarnController.getTyphoonPortInfoList, the same call TyphoonFcJob uses when it has no port
 * code.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.Typhoon;
import com.calrelix.nmefc.controller.MeteWarnController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventTyphoonListJob;
import com.calrelix.nmefc.json.JsonTyphoonList;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TyphoonListJob extends Job{

    private Context mContext;

    public TyphoonListJob(Context ctx) {
        super(new Params(Priority.LOW)
                .requireNetwork()
                .groupBy("fetch-typhoon-list"));
        mContext = ctx;
    }

    public static void doUpdate(Context ctx){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // There is no freshness check here, so each call adds a job, and the shared group keeps
        // those jobs from overlapping.
        jobManager.addJobInBackground(new TyphoonListJob(ctx));
    }

    public static boolean needUpdate(Context ctx){
        boolean needSync = false;
        List<Typhoon> typhoonPortInfoList = MeteWarnController.getTyphoonPortInfoList(ctx);
        if (typhoonPortInfoList == null || typhoonPortInfoList.size() == 0){
            needSync = true;
        }else{
            // Only the first entry is checked, and its update time stands for the whole list.
            Typhoon typhoon = typhoonPortInfoList.get(0);
            if (typhoon.getUpdateTime() == null){
                needSync = true;
            }else{
                // There is no force flag in this check, so data younger than MIN_UPDATE_TIME
                // always gives false.
                if ((System.currentTimeMillis() - typhoon.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME){
                    needSync = true;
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
        EventBus.getDefault().post(new EventTyphoonListJob(EventBaseJob.STATUS_START));
        boolean succ = false;
        // Both string arguments are passed empty.
        JsonTyphoonList info = ApiToJson.getJsonTyphoonList(mContext, "", "");
        // Only a zero result counts as success; any other result, or a null response, saves
        // nothing.
        if (info != null && info.getResult() == 0) {
            succ = true;
        }
        if (succ) {
            JsonToBean.saveJsonTyphoonListToBean(mContext, info);
        }
        EventBus.getDefault().post(new EventTyphoonListJob(EventBaseJob.STATUS_END));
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
