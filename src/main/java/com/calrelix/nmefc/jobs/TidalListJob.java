/*
 * Downloads the full list of tidal stations, saves it, and posts EventTidalListJob START and END
 * around the request. doUpdate enqueues unconditionally. needUpdate is a separate check that only
 * reports whether any station is stored, with no age test. Jobs in the fetch-tidal-list group run
 * one at a time.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.Tidal;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventTidalListJob;
import com.calrelix.nmefc.json.JsonTidalList;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TidalListJob  extends Job {
    private Context mContext;

    public TidalListJob(Context context){
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-tidal-list"));
        mContext = context;
    }

    public static void doUpdate(Context context){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // needUpdate is not consulted, so every call queues another download.
        jobManager.addJobInBackground(new TidalListJob(context));
    }

    public static boolean needUpdate(Context context){
        boolean result = false;
        List<Tidal> tidallist = MatineenvController.getTidalList(context);
        // Null and empty both mean nothing is stored. A non-empty list is never refreshed by this
        // check, however old it is.
        if(tidallist==null || tidallist.size()==0){
            result = true;
        }
        return result;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        EventBus.getDefault().post(new EventTidalListJob(EventBaseJob.STATUS_START));
        JsonTidalList jsonTidalList = ApiToJson.getJsonTidalList(mContext,"", "");
        // A null response or a non-zero result is not saved. END is posted either way, unless the
        // request throws.
        boolean isDataValid = jsonTidalList!=null && jsonTidalList.getResult()==0;
        if(isDataValid){
            JsonToBean.saveJsonTidalListToBean(mContext, jsonTidalList);
        }
        EventBus.getDefault().post(new EventTidalListJob(EventBaseJob.STATUS_END));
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
