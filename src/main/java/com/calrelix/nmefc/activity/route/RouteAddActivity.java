/*
 * Hosts a list of routes the user can mark, placed in the activity's content frame. The activity
 * adds RouteAddFragment only when none is attached yet, and passes the intent extras as its
 * arguments. initData builds one map per route, with the keys code, name and mark, in the order
 * CommonUitls.onSrotRoute returns. Each toggle writes the mark back through RouteController and
 * into the BookRoute preferences, keyed by route code. onAllChange posts an EventRouteAddJob with
 * the end status.
 */
package com.calrelix.nmefc.activity.route;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.activity.BaseAddActionbar;
import com.calrelix.nmefc.activity.BaseAddFragment;
import com.calrelix.nmefc.bean.Route;
import com.calrelix.nmefc.controller.RouteController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventRouteAddJob;
import com.calrelix.nmefc.util.CommonUitls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteAddActivity extends BaseAddActionbar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        Fragment frg = fm.findFragmentById(android.R.id.content);
        // A null result means a fresh start. After recreation the FragmentManager restores the
        // fragment, so adding one again would stack a second copy.
        if (frg == null) {
            frg = new RouteAddFragment();
            frg.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(android.R.id.content, frg).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.mContext = this;
    }

    public static class RouteAddFragment extends BaseAddFragment {

        private List<Route> mRouteList;
        private List<Route> mRouteListSort;
        private SharedPreferences mBookRoutePrefs;

        @Override
        public List<Map<String, Object>> initData() {

            mRouteList = RouteController.getRouteList(MyApp.getInstance());
            mRouteListSort = CommonUitls.onSrotRoute(mRouteList);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Route route : mRouteListSort) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", route.getRouteCode());
                map.put("name", route.getRouteName());
                map.put("mark", route.isMark());
                data.add(map);
            }
            // The preferences are opened here because onItemChange writes to them and needs this
            // reference.
            mBookRoutePrefs=MyApp.getInstance().getSharedPreferences("BookRoute", Activity.MODE_PRIVATE);
            return data;
        }

        @Override
        public void onAllChange() {
            EventBus.getDefault().post(new EventRouteAddJob(EventBaseJob.STATUS_END));
        }

        @Override
        public void onItemChange(int position) {
            Map<String, Object> data = getItem(position);
            // The position indexes both the adapter data and mRouteListSort. This holds only while
            // both come from the same initData pass, in the same order.
            Route route = mRouteListSort.get(position);
            route.setMark((Boolean) data.get("mark"));
            RouteController.saveRoute(MyApp.getInstance(), route);
            SharedPreferences.Editor editor=mBookRoutePrefs.edit();
            // The key is the route code turned into a string, and the value is the new mark.
            editor.putBoolean(""+route.getRouteCode(),route.isMark());
            editor.commit();
        }

    }
}
