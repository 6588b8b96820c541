/*
 * Fetches city forecasts in a background job and stores them. doUpdate checks freshness through
 * needUpdate for a given code, and queues a job right away when the code is empty. onRun syncs
 * either that one city or, for an empty code, each city from getCityListMark, one after another on
 * the job's thread. Each sync brackets the request with start and end events and saves the
 * response only when its result is 0.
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
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.bean.CityFcInfo;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventCityFcJob;
import com.calrelix.nmefc.json.JsonCityFcInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CityFcJob extends Job {

    private Context mContext;
    private String mCityCode;

    public CityFcJob(Context context, String cityCode) {
        // Low priority and needs a network; jobs in the forecast group run one at a time.
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-city-fc"));
        mContext = context;
        mCityCode = cityCode;
    }

    public static void doUpdate(Context context, String cityCode, boolean flag) {
        JobManager jobManager = MyApp.getInstance().getJobManager();
        // An empty code stands for all marked cities, so freshness is skipped and a job is always
        // queued.
        boolean needUpdate = TextUtils.isEmpty(cityCode) ? true : needUpdate(context, cityCode, flag);
        if (needUpdate) {
            jobManager.addJobInBackground(new CityFcJob(context, cityCode));
        }
    }

    /**
     * True when nothing is stored, the first entry has no update time, or it is too old; otherwise
     * flag decides, so true forces a refresh.
     */
    public static boolean needUpdate(Context context, String cityCode, boolean flag) {

        List<CityFcInfo> list = CityAndTravelController.getCityFcInfoList(context, cityCode);
        if (list == null || list.size() == 0 ) {
            return true;
        }
        // Only the first stored entry's update time decides freshness.
        CityFcInfo cityFcInfo = list.get(0);
        if (cityFcInfo.getUpdateTime() == null) {
            return true;
        }
        long nowTime = System.currentTimeMillis();
        // Milliseconds: stored at 3,000 and now 10,000 is 7,000 old, stale only when that exceeds
        // MIN_UPDATE_TIME.
        if ((nowTime - cityFcInfo.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME) {
            return true;
        }
        return flag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (TextUtils.isEmpty(mCityCode)) {
            // A null or empty marked list leaves onRun with nothing to sync and no events posted.
            List<City> list = CityAndTravelController.getCityListMark(mContext);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    City city = list.get(i);
                    doSync(mContext, city.getCityCode());
                }
            }
        } else {
            doSync(mContext, mCityCode);
        }

    }

    public void doSync(Context context, String cityCode) {
        boolean success = false;
        EventBus.getDefault().post(new EventCityFcJob(cityCode, EventBaseJob.STATUS_START));
        // Unlike the other fetches in these jobs, this request takes only the context and code.
        JsonCityFcInfo cityFcInfo = ApiToJson.getJsonCityFcInfo(context, cityCode);
        // A null response or a non-zero result skips the save; the end event below is posted
        // anyway.
        if (cityFcInfo != null && cityFcInfo.getResult() == 0) {
            success = true;
        }
        if (success) {
            JsonToBean.saveJsonCityFcToBean(context, cityFcInfo);
        }
        EventBus.getDefault().post(new EventCityFcJob(cityCode, EventBaseJob.STATUS_END));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The queue is asked to rerun the job after any throwable.
        return true;
    }
}
