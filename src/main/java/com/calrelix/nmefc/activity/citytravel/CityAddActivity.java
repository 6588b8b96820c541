/*
 * Lets the user pick which cities are marked, through one CityAddFragment in the content area. The
 * fragment builds its rows from the stored city list, sorted by CommonUitls.onSrotCity, each row a
 * map with "code", "name" and "mark". A change to one row copies its mark to the matching City and
 * saves it; a change to all rows runs CommonUitls.addCity and posts an EventCityAddJob with
 * STATUS_END.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.activity.BaseAddActionbar;
import com.calrelix.nmefc.activity.BaseAddFragment;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventCityAddJob;
import com.calrelix.nmefc.util.CommonUitls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityAddActivity extends BaseAddActionbar {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // Adds the fragment only when none is present, so a restored fragment is not doubled after
        // recreation.
        if (fm.findFragmentById(android.R.id.content) == null) {
            CityAddFragment fragment = new CityAddFragment();
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MyApp.mContext is pointed at this activity each time it comes to the front.
        MyApp.mContext = this;
    }

    public static class CityAddFragment extends BaseAddFragment {
        @Override
        public List<Map<String, Object>> initData() {
            // Both lists are kept in fields because onItemChange indexes mCityListSort by row
            // position.
            mCityList = CityAndTravelController.getCityList(MyApp.getInstance());
            mCityListSort = CommonUitls.onSrotCity(mCityList);

            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            Map<String, Object> map = null;
            // Rows are built in sorted order, so row i matches mCityListSort.get(i).
            for (City city : mCityListSort) {
                map = new HashMap<String, Object>();
                map.put("code", city.getCityCode());
                map.put("name", city.getCityName());
                map.put("mark", city.isMark());
                data.add(map);
            }
            return data;
        }

        @Override
        public void onAllChange() {
            // Uploads the current marks first, then posts EventCityAddJob(STATUS_END) for listeners.
            CommonUitls.addCity(MyApp.getInstance());

            EventBus.getDefault().post(new EventCityAddJob(EventBaseJob.STATUS_END));
        }

        @Override
        public void onItemChange(int position) {
            Map<String, Object> data = getItem(position);

            // Relies on the row order from initData; the row's Boolean "mark" is unboxed and saved
            // on the City at the same position.
            City city = mCityListSort.get(position);
            city.setMark((boolean) data.get("mark"));
            CityAndTravelController.saveCity(MyApp.getInstance(), city);
        }

        private List<City> mCityList;
        private List<City> mCityListSort;

    }
}
