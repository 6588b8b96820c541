/*
 * Fetches one city's details in a background job and saves them. doUpdate consults needUpdate,
 * which wants a refresh when the city is missing, lacks an update time or introduction, or is
 * stale, and otherwise follows flag. Each job also takes a process-wide sequence number at
 * construction. onRun posts start and end events with the code and saves the response only when
 * its result is 0.
 */
package com.calrelix.nmefc.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.api.JsonToBean;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventCityInfoJob;
import com.calrelix.nmefc.json.JsonCityInfo;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class CityInfoJob extends Job {

    /**
     * Shared by all instances; each construction increments it, so ids start at 1 and, until the
     * int wraps, differ within the process.
     */
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    /**
     * Taken from jobCounter at construction, so the third job built in a process gets 3.
     */
    private final int id;

    private Context mContext;
    private String mCityCode;

    public CityInfoJob(Context context, String cityCode) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-city-info"));
        // incrementAndGet is atomic, so jobs built on different threads never share a number.
        id = jobCounter.incrementAndGet();
        mContext = context;
        mCityCode = cityCode;
    }

    public static void doUpdate(Context context, String cityCode, boolean flag){
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // The code goes straight to the stored-city lookup, with no empty-code shortcut.
        boolean needUpdate = needUpdate(context, cityCode, flag);
        if (needUpdate) {
            jobManager.addJobInBackground(new CityInfoJob(context, cityCode));
        }
    }

    /**
     * Also refreshes when the stored city has no introduction; flag true forces a refresh even of
     * fresh data.
     */
    public static boolean needUpdate(Context context, String cityCode, boolean flag) {
        City data = CityAndTravelController.getCityInfo(context, cityCode);
        if (data == null) {
            return true;
        }
        if (data.getUpdateTime() == null || data.getIntroduction() == null) {
            return true;
        }
        long nowTime = System.currentTimeMillis();
        // Age in milliseconds: updated at 1,000 and now 6,000 is 5,000 old, stale only above
        // MIN_UPDATE_TIME.
        if ((nowTime - data.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME) {
            return true;
        }
        return flag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        boolean success = false;
        EventBus.getDefault().post(new EventCityInfoJob(mCityCode, EventBaseJob.STATUS_START));
        JsonCityInfo cityInfo = ApiToJson.getJsonCityInfo(mContext, mCityCode, "");
        // Only result 0 is saved; the end event is posted whether or not the save ran.
        if (cityInfo != null && cityInfo.getResult() == 0) {
            success = true;
        }
        if (success) {
            JsonToBean.saveJsonCityInfoToBean(mContext, cityInfo);
        }
        EventBus.getDefault().post(new EventCityInfoJob(mCityCode, EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every throwable asks the queue to run the job again.
        return true;
    }
}
