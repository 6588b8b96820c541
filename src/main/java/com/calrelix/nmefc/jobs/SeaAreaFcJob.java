/*
 * Refreshes the near-sea area forecast and stores it, wrapping the download in START and END
 * events on EventBus. doUpdate asks needUpdate first. needUpdate returns true when the caller's
 * flag forces it, or when the first stored forecast is missing, undated or older than
 * Priority.MIN_UPDATE_TIME. onRun only delegates to doSync, which is public and takes its context
 * as an argument. Jobs share the fetch-near-sea-fc group, so they run serially.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.SeaAreaFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventSeaAreaFcJob;
import com.calrelix.nmefc.json.JsonNearSeaFcInfo;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SeaAreaFcJob extends Job {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private Context mContext;

    public SeaAreaFcJob(Context context) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-near-sea-fc"));
        mContext= context;
    }

    public static void doUpdate(Context context, boolean flag){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        if(SeaAreaFcJob.needUpdate(context, flag)){
            jobManager.addJobInBackground(new SeaAreaFcJob(context));
        }
    }

    public static boolean needUpdate(Context context, boolean flag){
        // Starting from flag lets a caller force a refresh. With flag false, the stored data alone
        // decides.
        boolean result = flag;
        List<SeaAreaFcInfo> seaAreaFcInfos = MatineenvController.getSeaAreaFcInfos(context, null);
        if(seaAreaFcInfos==null || seaAreaFcInfos.size()==0){
            result = true;
        }else{
            // Only the first entry's update time is examined, so its age stands for the whole
            // list.
            SeaAreaFcInfo seaAreaFcInfo = seaAreaFcInfos.get(0);
            Date updateTime = seaAreaFcInfo.getUpdateTime();
            if(updateTime==null){
                result = true;
            }else{
                // Milliseconds since the stored update. For example, a forecast saved
                // MIN_UPDATE_TIME plus one millisecond ago is stale, while one saved exactly
                // MIN_UPDATE_TIME ago is not.
                long timeInv = System.currentTimeMillis()-seaAreaFcInfo.getUpdateTime().getTime();
                if(timeInv> Priority.MIN_UPDATE_TIME){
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
        doSync(mContext);
    }

    public void doSync(Context context) {
        EventBus.getDefault().post(new EventSeaAreaFcJob(EventBaseJob.STATUS_START));
        // Uses the context argument rather than mContext, so a direct caller's context reaches
        // both the API call and the save.
        JsonNearSeaFcInfo jsonNearSeaFcInfo = ApiToJson.getJsonNearSeaFcInfo(context, "");
        // A null response or a non-zero result skips the save, but END is still posted. If the
        // request throws, END is not posted and the rerun starts over with START.
        boolean isDataValid = jsonNearSeaFcInfo != null && jsonNearSeaFcInfo.getResult() == 0;
        if (isDataValid) {
            JsonToBean.saveJsonNearSeaFcInfoToBean(context, jsonNearSeaFcInfo);
        }
        EventBus.getDefault().post(new EventSeaAreaFcJob(EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every throwable leads the queue to run the job again.
        return true;
    }
}
