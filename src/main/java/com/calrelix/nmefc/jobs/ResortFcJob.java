/*
 * Fetches resort forecasts and saves them, either for one resort or, when the code is null or
 * empty, for every marked resort in turn. For an empty code, doUpdate skips the staleness check
 * and always queues the job. For a real code it queues only when needUpdate finds no forecast, an
 * undated or stale first entry, or a true flag. Each resort synced posts its own EventResortFcJob
 * start and end pair tagged with its code.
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
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.bean.ResortFcInfo;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventResortFcJob;
import com.calrelix.nmefc.json.JsonResortFcInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressWarnings("serial")
public class ResortFcJob extends Job {
    private Context mContext;
    /**
     * A null or empty value selects the all-marked-resorts mode in onRun.
     */
    private String mResortCode;

    public ResortFcJob(Context context, String resortCode) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-resort-fc"));
        mContext = context;
        mResortCode = resortCode;
    }

    public static void doUpdate(Context context, String resortCode, boolean flag) {

        JobManager jobManager = MyApp.getInstance().getJobManager();

        if (TextUtils.isEmpty(resortCode) || needUpdate(context, resortCode, flag)) {
            jobManager.addJobInBackground(new ResortFcJob(context, resortCode));
        }

    }

    public static boolean needUpdate(Context context, String resortCode, boolean flag) {
        boolean needUpdate = false;
        List<ResortFcInfo> resortFcInfos = CityAndTravelController.getResortFcInfoList(context,
                resortCode);
        if (resortFcInfos == null || resortFcInfos.size() == 0) {
            needUpdate = true;
        } else {
            ResortFcInfo resortFcInfo = resortFcInfos.get(0);
            // Example: a forecast saved 20 minutes ago is 1,200,000 ms old, under 1,800,000, so
            // only flag decides.
            if (resortFcInfo.getUpdateTime() == null
                    || (System.currentTimeMillis() - resortFcInfo.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME) {
                needUpdate = true;
            } else {

                needUpdate = flag;

            }
        }
        return needUpdate;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (TextUtils.isEmpty(mResortCode)) {

            List<Resort> resortListMark = CityAndTravelController.getResortListMark(
                    mContext);

            // With no marked resorts, no request is made and no events are posted.
            if (resortListMark != null && resortListMark.size() > 0) {
                for (int i = 0; i < resortListMark.size(); i++) {
                    Resort resort = resortListMark.get(i);
                    // Resorts sync one after another; if one throws, later ones are skipped and
                    // the retried job starts again from the first.
                    doSync(mContext, resort.getResortCode());

                }

            }

        } else {
            doSync(mContext, mResortCode);
        }

    }

    public void doSync(Context context, String resortCode) {
        boolean isSuccess = false;
        EventBus.getDefault().post(new EventResortFcJob(resortCode, EventBaseJob.STATUS_START));

        JsonResortFcInfo jsonResortFcInfo = ApiToJson.getJsonResortFcInfo(context, resortCode, "");

        if (jsonResortFcInfo == null) {
            isSuccess = false;
        } else if (jsonResortFcInfo.getResult() == 0) {
            isSuccess = true;

        }

        if (isSuccess) {
            JsonToBean.saveJsonResortFcInfoToBean(context, jsonResortFcInfo);
        }

        EventBus.getDefault().post(new EventResortFcJob(resortCode, EventBaseJob.STATUS_END));

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        return true;
    }
}
