/*
 * Refreshes wave forecasts for every stored fishery in one request and saves the response,
 * bracketing the work with EventFishSiteFcJob start and end events. doUpdate queues a job only
 * when needUpdate agrees, and needUpdate looks at the first stored forecast only. It returns true
 * when none exists, it has no update time, or it is older than Priority.MIN_UPDATE_TIME; otherwise
 * the flag decides, so true forces a refresh of fresh data.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.Fishery;
import com.calrelix.nmefc.bean.FisheryWaveFcInfo;
import com.calrelix.nmefc.controller.FishingController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventFishSiteFcJob;
import com.calrelix.nmefc.json.JsonFishSiteWarnInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressWarnings("serial")
public class FishSiteFcJob extends Job {
    private Context mContext;

    public FishSiteFcJob(Context context) {
        super(new Params(Priority.LOW).requireNetwork().groupBy(
                "fetch-fish-site-fc"));
        mContext = context;
    }

    public static void doUpdate(Context context, boolean flag) {

        JobManager jobManager = MyApp.getInstance().getJobManager();

        if (needUpdate(context, flag)) {
            jobManager.addJobInBackground(new FishSiteFcJob(context));
        }
    }

    public static boolean needUpdate(Context context, boolean flag) {
        boolean needUpdate = false;
        List<FisheryWaveFcInfo> fisheryWaveFcInfos = FishingController.getFisheryWaveFcInfos(context, null);
        if (fisheryWaveFcInfos == null || fisheryWaveFcInfos.size() == 0) {
            needUpdate = true;
        } else {
            FisheryWaveFcInfo fisheryWaveFcInfo = fisheryWaveFcInfos.get(0);
            // Example: a forecast stored 40 minutes ago is 2,400,000 ms old, above 1,800,000, so
            // an update runs; one stored 10 minutes ago returns flag.
            if (fisheryWaveFcInfo.getUpdateTime() == null
                    || (System.currentTimeMillis() - fisheryWaveFcInfo
                            .getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME) {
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

        boolean isSuccess = false;
        EventBus.getDefault().post(new EventFishSiteFcJob(
                EventBaseJob.STATUS_START));

        List<Fishery> fisheryList = FishingController
                .getFisheryInfos(mContext);

        // Builds the request argument as fishery numbers each followed by a comma, e.g. 12 and 34
        // give "12,34,"; an empty fishery list sends an empty string.
        StringBuilder sb = new StringBuilder();
        for (Fishery fishery : fisheryList) {
            sb.append(fishery.getFisheryNumber() + ",");
        }

        JsonFishSiteWarnInfo jsonFishSiteWarnInfo = ApiToJson
                .getJsonFishSiteWarnInfo(mContext, sb.toString());

        if (jsonFishSiteWarnInfo == null) {
            isSuccess = false;
        } else if (jsonFishSiteWarnInfo.getResult() == 0) {
            // A result code other than 0 leaves isSuccess false, so nothing is saved but END is
            // still posted.
            isSuccess = true;
        }

        if (isSuccess) {
            JsonToBean.saveJsonFishSiteWarnInfoToBean(mContext,
                    jsonFishSiteWarnInfo);
        }
        EventBus.getDefault().post(new EventFishSiteFcJob(
                EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The job is retried whenever onRun throws, including when the request itself fails with
        // an exception.
        return true;
    }
}
