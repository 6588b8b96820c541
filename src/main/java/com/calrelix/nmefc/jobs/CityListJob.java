/*
 * Downloads the city list through the job queue and stores it locally, posting EventCityListJob
 * start and end events around the request. doUpdate queues a job every time. needUpdate only asks
 * whether any city is stored and ignores age, so it is a separate check for callers.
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
import com.calrelix.nmefc.events.EventCityListJob;
import com.calrelix.nmefc.json.JsonCityList;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressWarnings("serial")
public class CityListJob extends Job {

    private Context mContext;

    public CityListJob(Context context) {
        // Low priority: the queue holds the job until a network is available, and jobs in the
        // fetch-city-list group run one at a time.
        super(new Params(Priority.LOW).requireNetwork().groupBy(
                "fetch-city-list"));
        mContext = context;
    }

    public static void doUpdate(Context context) {

        JobManager jobManager = MyApp.getInstance().getJobManager();

        jobManager.addJobInBackground(new CityListJob(context));
    }

    public static boolean needUpdate(Context context) {
        boolean needUpdate = false;
        List<City> cityInfos = CityAndTravelController.getCityList(context);
        if (cityInfos == null || cityInfos.size() == 0) {
            needUpdate = true;
        }
        return needUpdate;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
    	
    	boolean isSuccess = false;
    	// If the request throws, END is never posted and the job reruns, posting START again.
    	EventBus.getDefault().post(new EventCityListJob
    			(EventBaseJob.STATUS_START));
    	
        JsonCityList jsonCityList = ApiToJson.getJsonCityList(
        		mContext, "", "");
        
        if(jsonCityList == null){
        	isSuccess = false;
        } else if(jsonCityList.getResult() == 0) {
        	isSuccess = true;
        } 
        
        if(isSuccess){
        	JsonToBean.saveJsonCityListToBean(mContext, jsonCityList);
        }
        
        EventBus.getDefault().post(new EventCityListJob
        		(EventBaseJob.STATUS_END));

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }

}
