/*
 * Downloads the full route list, saves it, and posts EventRouteListJob START and END around the
 * work. doUpdate enqueues unconditionally. needUpdate is a separate check that only reports
 * whether any routes are stored, with no age test. Jobs in the fetch-route-list group run one at a
 * time.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.Route;
import com.calrelix.nmefc.controller.RouteController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventRouteListJob;
import com.calrelix.nmefc.json.JsonRoutesList;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RouteListJob extends Job{
    private Context mContext;

    public RouteListJob(Context context){
        // requireNetwork keeps the job waiting in the queue until a connection is available.
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-route-list"));
        mContext = context;
    }

    public static void doUpdate(Context context){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // Does not consult needUpdate, so every call adds another job.
        jobManager.addJobInBackground(new RouteListJob(context));
    }

    public static boolean needUpdate(Context context){
        boolean result = false;
        List<Route> routelist = RouteController.getRouteList(context);
        // Null and empty both mean nothing is stored. A non-empty list, however old, never
        // triggers an update here.
        if(routelist==null || routelist.size()==0){
            result = true;
        }
        return result;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        EventBus.getDefault().post(new EventRouteListJob(EventBaseJob.STATUS_START));
        JsonRoutesList jsonRoutesList = ApiToJson.getJsonRoutesList(mContext,"", "");
        // Only a non-null response with result 0 is saved. Any other response is dropped, and END
        // still follows so listeners can stop waiting.
        boolean isDataValid = jsonRoutesList!=null && jsonRoutesList.getResult()==0;
        if(isDataValid){
            JsonToBean.saveJsonRouteListToBean(mContext, jsonRoutesList);
        }
        EventBus.getDefault().post(new EventRouteListJob(EventBaseJob.STATUS_END));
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
