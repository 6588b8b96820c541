/*
 * Refreshes cached wind farm information in a background job. doUpdate consults needUpdate, which
 * reads the stored list and syncs when the list is empty, its first record lacks an update time or
 * is older than Priority.MIN_UPDATE_TIME, or the flag forces it. It then queues a job with an
 * empty screen type. doSync sends the screen type both to the server call and in the start and end
 * events, and saves the response only on a zero result.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.WindfarmInfo;
import com.calrelix.nmefc.controller.MeteWarnController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventWindfarmFcJob;
import com.calrelix.nmefc.json.JsonWindfarmInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WindfarmFcJob extends Job{

    private Context mContext;
    /**
     * Passed through to the request and to both events; doUpdate always sets it to an empty
     * string.
     */
    private String mScreenType;

    public WindfarmFcJob(Context ctx, String screenType) {
        // Jobs carrying this group string run one at a time, never in parallel with each other.
        super(new Params(Priority.LOW)
                .requireNetwork()
                .groupBy("fetch-temp-fc"));
        mContext = ctx;
        mScreenType = screenType;
    }

    public static void doUpdate(Context ctx, boolean flag){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        if (needUpdate(ctx, flag)){
            // Jobs queued from here always carry an empty screen type, so listeners see "" in both
            // events.
            jobManager.addJobInBackground(new WindfarmFcJob(ctx, ""));
        }
    }

    public static boolean needUpdate(Context ctx, boolean flag){
        boolean needSync = false;
        List<WindfarmInfo> windfarmInfos = MeteWarnController.getWindfarmInfoList(ctx);
        if (windfarmInfos == null || windfarmInfos.size() == 0){
            needSync = true;
        }else{
            // Only the first stored record is checked, and its update time stands for the whole
            // list.
            WindfarmInfo windfarmInfo = windfarmInfos.get(0);
            if (windfarmInfo.getUpdateTime() == null){
                needSync = true;
            }else{
                if ((System.currentTimeMillis() - windfarmInfo.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME){
                    needSync = true;
                }else {
                    // Data younger than MIN_UPDATE_TIME is fetched again only when the caller
                    // passes true.
                    needSync = flag;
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
        doSync(mContext, mScreenType);
    }

    public void doSync(Context ctx, String screenType) {
        // The screen type is echoed in the event so listeners can match the start event with the
        // end event.
        EventBus.getDefault().post(new EventWindfarmFcJob(screenType, EventBaseJob.STATUS_START));
        boolean succ = false;
        JsonWindfarmInfo info = ApiToJson.getJsonWindfarmInfo(ctx, screenType);
        // A null response or a nonzero result skips the save, and the end event is still posted.
        if (info != null && info.getResult() == 0) {
            succ = true;
        }
        if (succ) {
            JsonToBean.saveJsonWindfarmInfoToBean(ctx, info);
        }
        EventBus.getDefault().post(new EventWindfarmFcJob(screenType, EventBaseJob.STATUS_END));
    }


    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any exception makes the job queue run the job again, with the same screen type.
        return true;
    }
}
