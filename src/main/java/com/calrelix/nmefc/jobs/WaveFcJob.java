/*
 * Refreshes cached wave forecasts in a background job that runs only with network, and only one at
 * a time within its group. doUpdate checks needUpdate first. Missing, empty or undated data, or a
 * first record older than Priority.MIN_UPDATE_TIME, triggers a sync; otherwise the caller's flag
 * decides. doSync brackets the fetch and save with start and end events, and saves the data only
 * when the response exists and its result is zero.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.WaveFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventWaveFcJob;
import com.calrelix.nmefc.json.JsonWaveFcInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WaveFcJob extends Job{
    private Context mContext;

    public WaveFcJob(Context ctx) {
        super(new Params(Priority.LOW)
                .requireNetwork()
                .groupBy("fetch-wave-fc"));
        mContext = ctx;
    }

    public static void doUpdate(Context ctx, boolean flag){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        if (needUpdate(ctx, flag)){
            jobManager.addJobInBackground(new WaveFcJob(ctx));
        }
    }

    public static boolean needUpdate(Context ctx, boolean flag){
        boolean needSync = false;
        List<WaveFcInfo> waveFcInfos = MatineenvController.getWaveFcInfos(ctx);
        if (waveFcInfos == null || waveFcInfos.size() == 0){
            needSync = true;
        }else{
            // Only the first stored forecast is checked, and its update time stands for the whole
            // list.
            WaveFcInfo waveFcInfo = waveFcInfos.get(0);
            if (waveFcInfo.getUpdateTime() == null){
                needSync = true;
            }else{
                // If the first record was saved less than MIN_UPDATE_TIME milliseconds ago, the
                // result falls to the flag, and a true flag still queues a job.
                if ((System.currentTimeMillis() - waveFcInfo.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME){
                    needSync = true;
                }else {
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
        doSync(mContext);
    }

    /**
     * Public and given its own Context, so it can also be called directly and run synchronously on
     * the caller's thread, outside the queue.
     */
    public void doSync(Context ctx) {
        EventBus.getDefault().post(new EventWaveFcJob(EventBaseJob.STATUS_START));
        boolean succ = false;
        JsonWaveFcInfo info = ApiToJson.getJsonWaveFcInfo(ctx);
        // A null response or a nonzero result leaves the cache unchanged.
        if (info != null && info.getResult() == 0) {
            succ = true;
        }
        if (succ) {
            JsonToBean.saveJsonWaveFcInfoToBean(ctx, info);
        }
        // Posted after both success and failure, and skipped only if a call above throws.
        EventBus.getDefault().post(new EventWaveFcJob(EventBaseJob.STATUS_END));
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
