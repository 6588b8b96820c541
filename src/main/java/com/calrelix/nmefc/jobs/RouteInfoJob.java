/*
 * Downloads forecast info for one route code, saves it, and posts START and END events on EventBus
 * around the work. Callers go through doUpdate, which enqueues a job only when needUpdate finds
 * the stored route missing, undated or older than Priority.MIN_UPDATE_TIME. All jobs share the
 * fetch-route-info group, so the queue runs them one after another. They also share a static
 * counter, so that only the most recently built job does the network call.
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
import com.calrelix.nmefc.events.EventRouteInfoJob;
import com.calrelix.nmefc.json.JsonRouteFcInfo;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class RouteInfoJob extends Job {
    /**
     * Counts every RouteInfoJob constructed in this process. Each job takes the incremented value
     * as its id, so the highest id belongs to the newest job.
     */
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private Context mContext;
    private String mRouteCode;

    public RouteInfoJob(Context context, String routeCode) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-route-info"));
        mContext = context;
        mRouteCode = routeCode;
    }

    public static void doUpdate(Context context, String routecode){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        if(RouteInfoJob.needUpdate(context,routecode)){
            jobManager.addJobInBackground(new RouteInfoJob(context,routecode));
        }
    }

    public static boolean needUpdate(Context context, String routecode){
        boolean result = false;
        Route routeInfo = RouteController.getRouteInfo(context,routecode);
        if(routeInfo==null){
            result = true;
        }else {
            if(routeInfo.getUpdateTime()==null){
                result = true;
            }else{
                // Age in milliseconds. Because the test is a strict greater-than, a record exactly
                // MIN_UPDATE_TIME old still counts as fresh.
                long timeInv = System.currentTimeMillis()-routeInfo.getUpdateTime().getTime();
                if(timeInv>Priority.MIN_UPDATE_TIME){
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
        // only the most recently created job performs the fetch
        if(id!=jobCounter.get()){
            // Example: jobs for route A (id 1) and route B (id 2) are queued. When job 1 runs, the
            // counter reads 2, so it returns without posting any event, and only B is fetched.
            return;
        }
        EventBus.getDefault().post(new EventRouteInfoJob(mRouteCode,EventBaseJob.STATUS_START));
        JsonRouteFcInfo jsonRouteFcInfo = ApiToJson.getJsonRouteFcInfo(mContext,mRouteCode,"");
        // A null response or a non-zero result leaves stored data untouched, yet END is still
        // posted. If the fetch throws, END is skipped and the rerun posts START again.
        boolean isDataValid = jsonRouteFcInfo!=null && jsonRouteFcInfo.getResult()==0;
        if(isDataValid){
            JsonToBean.saveJsonRouteFcInfoToBean(mContext, jsonRouteFcInfo);
        }
        EventBus.getDefault().post(new EventRouteInfoJob(mRouteCode,EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable makes the queue run this job again.
        return true;
    }
}
