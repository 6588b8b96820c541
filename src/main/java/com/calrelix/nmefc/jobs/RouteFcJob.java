/*
 * Fetches route forecasts and saves them, either for one route or, when the code is null or empty,
 * for each marked route from RouteController in turn. For an empty code, doUpdate queues the job
 * without any staleness check. For a given code it queues only when needUpdate finds no stored
 * forecast, an undated first entry, one older than Priority.MIN_UPDATE_TIME, or a true flag. Each
 * synced route posts its own EventRouteFcJob start and end pair carrying its code.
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
import com.calrelix.nmefc.bean.Route;
import com.calrelix.nmefc.bean.RouteFcInfo;
import com.calrelix.nmefc.controller.RouteController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventRouteFcJob;
import com.calrelix.nmefc.json.JsonRouteFcInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressWarnings("serial")
public class RouteFcJob extends Job {
    private Context mContext;
    /**
     * A null or empty value selects the marked-routes mode in onRun.
     */
    private String mRouteCode;

    public RouteFcJob(Context context, String routeCode) {
        super(new Params(Priority.LOW).requireNetwork().groupBy("fetch-route-fc"));
        mContext = context;
        mRouteCode = routeCode;
    }

    public static void doUpdate(Context context, String routeCode, boolean flag) {

        JobManager jobManager = MyApp.getInstance().getJobManager();

        if (TextUtils.isEmpty(routeCode) || needUpdate(context, routeCode, flag)) {
            jobManager.addJobInBackground(new RouteFcJob(context, routeCode));
        }

    }

    public static boolean needUpdate(Context context, String routeCode, boolean flag) {
        boolean needUpdate = false;
        List<RouteFcInfo> routeFcInfos = RouteController.getRouteFcInfoList(context, routeCode);
        if (routeFcInfos == null || routeFcInfos.size() == 0) {
            needUpdate = true;
        } else {
            RouteFcInfo routeFcInfo = routeFcInfos.get(0);
            if (routeFcInfo.getUpdateTime() == null
                    || (System.currentTimeMillis() - routeFcInfo.getUpdateTime().getTime()) > Priority.MIN_UPDATE_TIME) {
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
        if (TextUtils.isEmpty(mRouteCode)) {

            List<Route> routeListMark = RouteController
                    .getRouteListMark(mContext);

            // With no marked routes, no request is made and no events are posted.
            if (routeListMark != null && routeListMark.size() > 0) {
                for (int i = 0; i < routeListMark.size(); i++) {
                    Route route = routeListMark.get(i);
                    // Routes sync one after another; a throw stops the loop, and the retried job
                    // repeats every route from the start.
                    doSync(mContext, route.getRouteCode());

                }

            }

        } else {
            doSync(mContext, mRouteCode);
        }

    }

    public void doSync(Context context, String routeCode) {
        boolean isSuccess = false;
        EventBus.getDefault().post(new EventRouteFcJob(routeCode, EventBaseJob.STATUS_START));

        JsonRouteFcInfo jsonRouteFcInfo = ApiToJson.getJsonRouteFcInfo(context, routeCode, "");

        if (jsonRouteFcInfo == null) {
            isSuccess = false;
        } else if (jsonRouteFcInfo.getResult() == 0) {
            isSuccess = true;

        }

        if (isSuccess) {
            JsonToBean.saveJsonRouteFcInfoToBean(context, jsonRouteFcInfo);
        }

        EventBus.getDefault().post(new EventRouteFcJob(routeCode, EventBaseJob.STATUS_END));

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        return true;
    }
}
