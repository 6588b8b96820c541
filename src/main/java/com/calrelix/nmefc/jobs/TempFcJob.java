/*
 * Fetches temperature forecasts and stores them, either for one station code or for every known
 * station. doUpdate enqueues a job when the code is empty, or when needUpdate finds the stored
 * forecasts for the code missing, undated or older than Priority.MIN_UPDATE_TIME. A true flag also
 * forces the update. Each station sync posts its own START and END event tagged with its code.
 * Jobs share the fetch-temp-fc group, so a full sync and a single-station sync never overlap.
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
import com.calrelix.nmefc.bean.Temp;
import com.calrelix.nmefc.bean.TempFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventTempFcJob;
import com.calrelix.nmefc.json.JsonTempFcInfo;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class TempFcJob extends Job {
    private Context mContext;
    private String mTempCode;

    public TempFcJob(Context context, String tempcode) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-temp-fc"));
        mContext = context;
        mTempCode = tempcode;
    }

    public static void doUpdate(Context context, String tempcode, boolean flag){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // An empty code skips needUpdate entirely and always enqueues, because such a job syncs
        // every station rather than one.
        if(TextUtils.isEmpty(tempcode) || TempFcJob.needUpdate(context, tempcode, flag)){
            jobManager.addJobInBackground(new TempFcJob(context, tempcode));
        }
    }

    public static boolean needUpdate(Context context, String tempcode, boolean flag){
        // Seeded with flag, so a true flag forces an update regardless of the stored data.
        boolean result = flag;
        List<TempFcInfo> tempFcInfos = MatineenvController.getTempFcInfoList(context, tempcode);
        if(tempFcInfos==null || tempFcInfos.size()==0){
            result = true;
        }else{
            // The first stored forecast's timestamp stands for all forecasts of this code.
            TempFcInfo tempFcInfo = tempFcInfos.get(0);
            Date updateTime = tempFcInfo.getUpdateTime();
            if(updateTime==null){
                result = true;
            }else{
                // Elapsed milliseconds. Only an age strictly above MIN_UPDATE_TIME is stale.
                long timeInv = System.currentTimeMillis()-tempFcInfo.getUpdateTime().getTime();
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
        // no code given: sync every known temperature station
        if(TextUtils.isEmpty(mTempCode)){
            List<Temp> tempList = MatineenvController.getTempList(mContext);
            // A null or empty station list makes the job finish without a request or any event.
            if(tempList!=null && tempList.size()>0){
                for(int i=0; i<tempList.size(); i++){
                    Temp temp = tempList.get(i);
                    // Stations are synced one by one in list order. If one throws, the whole job
                    // reruns from the first station, so earlier stations are fetched again.
                    doSync(mContext,temp.getTempCode());
                }
            }
        }else{
            doSync(mContext,mTempCode);
        }
    }

    public void doSync(Context context,String tempcode) {
        EventBus.getDefault().post(new EventTempFcJob(tempcode,EventBaseJob.STATUS_START));
        JsonTempFcInfo jsonTempFcInfo = ApiToJson.getJsonTempFcInfo(context, tempcode);
        // A null response or a non-zero result leaves this station's stored data as it was, and
        // END is still posted for it.
        boolean isDataValid = jsonTempFcInfo!=null && jsonTempFcInfo.getResult()==0;
        if(isDataValid){
            JsonToBean.saveJsonTempFcInfoToBean(context, jsonTempFcInfo);
        }
        EventBus.getDefault().post(new EventTempFcJob(tempcode,EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable reruns the job, including a multi-station sync that failed partway.
        return true;
    }
}
