/*
 * Refreshes cached typhoon forecast data for one port, or for every known typhoon port, in a
 * background job. doUpdate asks needUpdate whether the stored records are missing, undated or
 * older than Priority.MIN_UPDATE_TIME, and queues a job only then; the caller's flag forces a
 * refresh while the cache is still fresh. When the job runs, onRun hands off to doSync, which
 * posts a start event, fetches the forecast, stores it only on a zero result, and posts an end
 * event.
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
import com.calrelix.nmefc.bean.Typhoon;
import com.calrelix.nmefc.bean.TyphoonFcInfo;
import com.calrelix.nmefc.controller.MeteWarnController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventTyphoonFcJob;
import com.calrelix.nmefc.json.JsonTyphoonFcInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TyphoonFcJob extends Job{
    private Context mContext;
    private String mPortCode;

    public TyphoonFcJob(Context ctx, String portCode) {
        // Low priority, held until the device has network, and grouped so typhoon forecast jobs
        // run one after another rather than in parallel.
        super(new Params(Priority.LOW)
                .requireNetwork()
                .groupBy("fetch-typhoon-fc"));
        mContext = ctx;
        mPortCode = portCode;
    }

    public static void doUpdate(Context ctx, String portCode, boolean flag){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        if (needUpdate(ctx, portCode, flag)){
            jobManager.addJobInBackground(new TyphoonFcJob(ctx, portCode));
        }
    }

    public static boolean needUpdate(Context ctx, String portCode, boolean flag){
        boolean needSync = false;
        // Only the first stored record is checked, and its update time stands for the whole list.
        List<TyphoonFcInfo> typhoonFcInfoList = MeteWarnController.getTyphoonFcInfoList(ctx, null, portCode);
        if (typhoonFcInfoList == null || typhoonFcInfoList.size() == 0){
            needSync = true;
        }else{
            TyphoonFcInfo typhoonFcInfo = typhoonFcInfoList.get(0);
            if (typhoonFcInfo.getUpdateTime() == null){
                needSync = true;
            }else{
                // Age in milliseconds: a record saved longer ago than MIN_UPDATE_TIME always
                // syncs, whatever the flag says.
                if ((System.currentTimeMillis() - typhoonFcInfo.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME){
                    needSync = true;
                }else{
                    // Fresh data syncs only when the caller forces it with a true flag.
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

    public void doSync(Context ctx) {
        EventBus.getDefault().post(new EventTyphoonFcJob(EventBaseJob.STATUS_START));
        // no port code given: request all known typhoon ports, comma separated
        if (TextUtils.isEmpty(mPortCode)) {
            List<Typhoon> typhoonPortInfoList = MeteWarnController.getTyphoonPortInfoList(ctx);
            StringBuilder sb = new StringBuilder();
            for (Typhoon typhoon : typhoonPortInfoList) {
                sb.append(typhoon.getPortCode() + ",");
            }
            // The field is overwritten, so a rerun after a throw reuses the built string; with
            // ports A and B the request gets "A,B," including the trailing comma.
            mPortCode = sb.toString();
        }
        boolean succ = false;
        JsonTyphoonFcInfo info = ApiToJson.getJsonTyphoonInfoList(ctx, mPortCode);
        // A null response or any nonzero result leaves the stored data untouched, but the end
        // event is still posted.
        if (info != null && info.getResult() == 0) {
            succ = true;
        }
        if (succ) {
            JsonToBean.saveJsonTyphoonInfoListToBean(ctx, info);
        }
        // Posted after both success and failure, and skipped only if a call above throws, in which
        // case the job is retried.
        EventBus.getDefault().post(new EventTyphoonFcJob(EventBaseJob.STATUS_END));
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
