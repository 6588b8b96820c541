/*
 * Downloads the fishery list and saves it locally, posting EventFishSiteListJob start and end
 * events around the request. Unlike the forecast jobs, doUpdate has no force flag. A job is queued
 * only when needUpdate finds no stored fishery, or the first one has no update time or is older
 * than Priority.MIN_UPDATE_TIME.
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
import com.calrelix.nmefc.controller.FishingController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventFishSiteListJob;
import com.calrelix.nmefc.json.JsonFishSiteList;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressWarnings("serial")
public class FishSiteListJob extends Job {
    private Context mContext;

    public FishSiteListJob(Context context) {
        // Low priority and held until a network is available; jobs in the fetch-fishsite-list
        // group run one at a time.
        super(new Params(Priority.LOW).requireNetwork().groupBy(
                "fetch-fishsite-list"));
        mContext = context;
    }

    public static void doUpdate(Context context) {

        JobManager jobManager = MyApp.getInstance().getJobManager();

        if (needUpdate(context)) {
            jobManager.addJobInBackground(new FishSiteListJob(context));
        }
    }

    public static boolean needUpdate(Context context) {
        boolean needUpdate = false;
        List<Fishery> fisheryInfos = FishingController
                .getFisheryInfos(context);
        if (fisheryInfos == null || fisheryInfos.size() == 0) {
            needUpdate = true;
        } else {
            Fishery fishery = fisheryInfos.get(0);
            // Only the first stored fishery's timestamp is checked, e.g. one saved 31 minutes ago
            // is 1,860,000 ms old, past the 1,800,000 ms limit.
            if (fishery.getUpdateTime() == null
                    || (System.currentTimeMillis() - fishery.getUpdateTime()
                            .getTime()) > Priority.MIN_UPDATE_TIME) {
                needUpdate = true;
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
        EventBus.getDefault().post(
                new EventFishSiteListJob(EventBaseJob.STATUS_START));

        JsonFishSiteList jsonFishSiteList = ApiToJson
                .getJsonFishSiteList(mContext, "", "");

        if (jsonFishSiteList == null) {
            isSuccess = false;
        } else if (jsonFishSiteList.getResult() == 0) {
            isSuccess = true;
        }

        if (isSuccess) {
            JsonToBean.saveJsonFishSiteListToBean(mContext,
                    jsonFishSiteList);
        }

        EventBus.getDefault().post(
                new EventFishSiteListJob(EventBaseJob.STATUS_END));

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A throwable from onRun reruns the job, which posts START again.
        return true;
    }
}
