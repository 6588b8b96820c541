/*
 * Fetches the sea ice forecast for one forecast type and stores it under that type, posting
 * EventSeaIceFcJob START and END around the request. doUpdate enqueues only when needUpdate
 * agrees. needUpdate returns true when the caller's flag forces it, or when the stored record for
 * the type is missing, undated or older than Priority.MIN_UPDATE_TIME. Jobs share the
 * fetch-sea-ice-fc group and run serially.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.OceanFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventSeaIceFcJob;
import com.calrelix.nmefc.json.JsonSeaIceFcInfo;

import de.greenrobot.event.EventBus;

import java.util.Date;

//海冰预报
public class SeaIceFcJob extends Job {
    private Context mContext;
    /**
     * Forecast type passed to both the API call and the save, so the stored record stays tied to
     * the type that was requested.
     */
    private int mFcType;

    public SeaIceFcJob(Context context, int fctype) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-sea-ice-fc"));
        mContext = context;
        mFcType = fctype;
    }

    public static void doUpdate(Context context, int oceantype, boolean flag){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        if(SeaIceFcJob.needUpdate(context, oceantype, flag)){
            // The oceantype checked by needUpdate becomes the job's mFcType, so the check and the
            // fetch cover the same type.
            jobManager.addJobInBackground(new SeaIceFcJob(context, oceantype));
        }
    }

    public static boolean needUpdate(Context context, int oceantype, boolean flag){
        // A true flag forces an update. Otherwise the stored record decides.
        boolean result = flag;
        // A single record per type is looked up. Null means nothing is stored yet, which counts as
        // needing an update.
        OceanFcInfo oceanFcInfo = MatineenvController.getSeaIceFcInfo(context, oceantype);
        if(oceanFcInfo==null){
            result = true;
        }else{
            Date updateTime = oceanFcInfo.getUpdateTime();
            if(updateTime==null){
                result = true;
            }else{
                // Age in milliseconds since the last save. Only an age strictly above
                // MIN_UPDATE_TIME counts as stale.
                long timeInv = System.currentTimeMillis()-oceanFcInfo.getUpdateTime().getTime();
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
        doSync(mContext);
    }

    public void doSync(Context context) {
        EventBus.getDefault().post(new EventSeaIceFcJob(EventBaseJob.STATUS_START));
        JsonSeaIceFcInfo jsonSeaIceFcInfo = ApiToJson.getJsonSeaIceFcInfo(context, mFcType, "");
        // A null response or a non-zero result is not saved, but END is still posted. A thrown
        // exception skips END, and the rerun posts START again.
        boolean isDataValid = jsonSeaIceFcInfo!=null && jsonSeaIceFcInfo.getResult()==0;
        if(isDataValid){
            JsonToBean.saveJsonSeaIceFcInfoToBean(context, jsonSeaIceFcInfo, mFcType);
        }
        EventBus.getDefault().post(new EventSeaIceFcJob(EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any failure in onRun schedules another run.
        return true;
    }
}
