/*
 * Hosts ResortAddFragment, a list in which resorts are marked or unmarked. initData loads the
 * stored resorts, sorts them and turns each into a code, name and mark map. onItemChange saves a
 * changed mark to the stored resort and to the "BookResort" preferences. onAllChange posts an END
 * event so that listeners rebuild. initData must run before onItemChange, since it sets the sorted
 * list and the preferences.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.activity.BaseAddActionbar;
import com.calrelix.nmefc.activity.BaseAddFragment;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventResortAddJob;
import com.calrelix.nmefc.util.CommonUitls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResortAddActivity extends BaseAddActionbar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // A fragment is added only if none exists yet, so recreation reuses the restored one.
        if (fm.findFragmentById(android.R.id.content) == null) {
            ResortAddFragment fragment = new ResortAddFragment();
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.mContext = this;
    }

    public static class ResortAddFragment extends BaseAddFragment {
        /**
         * mResortListSort has the same order as the rows returned by initData, which lets a row
         * position index it directly.
         */
        private List<Resort> mResortList, mResortListSort;
        private SharedPreferences mBookResortPrefs;

        @Override
        public List<Map<String, Object>> initData() {
            mResortList = CityAndTravelController
                    .getResortList(MyApp.getInstance());
            mResortListSort = CommonUitls.onSrotResort(mResortList);
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            for (Resort resort : mResortListSort) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", resort.getResortCode());
                map.put("name", resort.getResortName());
                map.put("mark", resort.isMark());
                data.add(map);
            }
            mBookResortPrefs = MyApp.getInstance().getSharedPreferences("BookResort",
                    Context.MODE_PRIVATE);
            return data;
        }

        @Override
        public void onAllChange() {
            // Posts STATUS_END so listeners rebuild their resort views.
            EventBus.getDefault().post(
                    new EventResortAddJob(EventBaseJob.STATUS_END));
        }

        @Override
        public void onItemChange(int position) {
            Map<String, Object> data = getItem(position);
            // Position indexes both the row data and mResortListSort; they line up because
            // initData built the rows in that same order.
            Resort resort = mResortListSort.get(position);
            // The row's "mark" value, already changed by the list, is copied onto the resort
            // before it is saved.
            resort.setMark((Boolean) data.get("mark"));
            CityAndTravelController.saveResort(MyApp.getInstance(), resort);
            SharedPreferences.Editor editor = mBookResortPrefs.edit();
            // The resort code, turned into a string, is the key, so each resort has one boolean
            // that every change overwrites.
            editor.putBoolean("" + resort.getResortCode(), resort.isMark());
            // commit writes synchronously, so the mark is stored before this method returns.
            editor.commit();
        }
    }

}
