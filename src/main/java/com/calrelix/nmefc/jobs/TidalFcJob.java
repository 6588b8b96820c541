/*
 * Fetches tidal forecasts and stores them, either for one tidal code or for every station returned
 * by getTidalListMark. doUpdate enqueues a job when the code is empty, or when needUpdate finds
 * the stored forecasts for the code missing, undated or older than Priority.MIN_UPDATE_TIME. A
 * true flag also forces the update. Every station sync posts START and END events carrying its
 * code. Jobs share the fetch-tidal-fc group and run one at a time.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;
import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.Tidal;
import com.calrelix.nmefc.bean.TidalFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventTidalFcJob;
import com.calrelix.nmefc.json.JsonTidalFcInfo;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class TidalFcJob extends Job {
    private Context mContext;
    private String mTidalCode;

    public TidalFcJob(Context context, String tidalcode) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-tidal-fc"));
        mContext = context;
        mTidalCode = tidalcode;
    }

    public static void doUpdate(Context context, String tidalcode, boolean flag){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // With an empty code the staleness check is skipped, and a job that syncs all marked
        // stations is always queued.
        if(TextUtils.isEmpty(tidalcode) || TidalFcJob.needUpdate(context,tidalcode,flag)) {
            jobManager.addJobInBackground(new TidalFcJob(context, tidalcode));
        }
    }

    public static boolean needUpdate(Context context, String tidalcode, boolean flag){
        // flag acts as a force switch. When it is false, only the stored data can make this true.
        boolean result = flag;
        List<TidalFcInfo> tidalList =  MatineenvController.getTidalFcInfoList(context,tidalcode);
        if(tidalList==null || tidalList.size()==0){
            result = true;
        }else {
            // The first stored forecast stands for the whole list of this code.
            TidalFcInfo tidalFcInfo = tidalList.get(0);
            Date updateTime = tidalFcInfo.getUpdateTime();
            if(updateTime==null){
                result = true;
            }else{
                // Milliseconds since the last save. An age equal to MIN_UPDATE_TIME still counts
                // as fresh.
                long timeInv = System.currentTimeMillis()-tidalFcInfo.getUpdateTime().getTime();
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
        // no code given: sync every marked tidal station
        if(TextUtils.isEmpty(mTidalCode)){
            List<Tidal> tidalListMark = MatineenvController.getTidalListMark(mContext);
            // If no station is returned, the job ends quietly without any request or event.
            if(tidalListMark!=null && tidalListMark.size()>0){
                for(int i=0; i<tidalListMark.size(); i++){
                    Tidal tidal = tidalListMark.get(i);
                    // Sequential per-station sync. An exception in any station reruns the job from
                    // the start of the list.
                    doSync(mContext, tidal.getTidalCode());
                }
            }
        }else {
            doSync(mContext, mTidalCode);
        }
    }

    public void doSync(Context context, String tidalcode) {
        EventBus.getDefault().post(new EventTidalFcJob(tidalcode,EventBaseJob.STATUS_START));
        JsonTidalFcInfo jsonTidalFcInfo = ApiToJson.getJsonTidalFcInfo(context, tidalcode);
        // Only a non-null response with result 0 is saved. END is still posted for this station in
        // the other cases.
        boolean isDataValid = jsonTidalFcInfo!=null && jsonTidalFcInfo.getResult()==0;
        if(isDataValid){
            JsonToBean.saveJsonTidalFcToBean(context, jsonTidalFcInfo);
        }
        EventBus.getDefault().post(new EventTidalFcJob(tidalcode,EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every throwable causes the queue to run the job again.
        return true;
    }
}
