/*
 * Settings screen with four push-notification switches and rows that open the upgrade, about and
 * feedback screens. Each toggle is saved at once to the "pushSwitch" preferences and also recorded
 * in mSwitchStates under a fixed index. In onStop the recorded states are sent through ApiToJson
 * and a HomeActivity.ACTION_PUSH_UPLOAD broadcast follows. mSwitchStates must exist before init,
 * because build may fire the switch listeners.
 */
package com.calrelix.nmefc.activity.setup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.json.JsonForecastswitch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Setinterface extends BaseSetupActionbar implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout mupdatedinterface, marineDisasterSetup4;
    private RelativeLayout maboutinterface;
    private RelativeLayout mfeedbackinterface;
    private Switch mcheckBoxcity, mcheckBoxbeach, mcheckBoxresort, mcheckBoxtyphoon;
    private SharedPreferences mPushSwitchPrefs;
    private SharedPreferences mLandedPrefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Created before init because setChecked in build can trigger onCheckedChanged, which
        // writes into this map.
        mSwitchStates = new HashMap<>();
        updateBar("" + getString(R.string.about_text), this);
        init();


    }

    public void init() {
        mcheckBoxcity = (Switch) findViewById(R.id.checkBox_city);
        mcheckBoxbeach = (Switch) findViewById(R.id.checkBox_beach);
        mcheckBoxresort = (Switch) findViewById(R.id.checkBox_resort);
        mcheckBoxtyphoon = (Switch) findViewById(R.id.checkBox_typhoon);
        mcheckBoxcity.setOnCheckedChangeListener(this);
        mcheckBoxbeach.setOnCheckedChangeListener(this);
        mcheckBoxresort.setOnCheckedChangeListener(this);
        mcheckBoxtyphoon.setOnCheckedChangeListener(this);

        mupdatedinterface = (RelativeLayout) findViewById(R.id.updated_interface);
        maboutinterface = (RelativeLayout) findViewById(R.id.about_interface);
        mfeedbackinterface = (RelativeLayout) findViewById(R.id.feedback_interface);
        marineDisasterSetup4 = (RelativeLayout) findViewById(R.id.marine_disaster_setup4);
        mupdatedinterface.setOnClickListener(this);
        maboutinterface.setOnClickListener(this);
        mfeedbackinterface.setOnClickListener(this);
        build();
    }

    public void build() {
        mPushSwitchPrefs = getSharedPreferences("pushSwitch", MODE_PRIVATE);
        // All four switches default to on when nothing is stored yet.
        boolean cityOn = mPushSwitchPrefs.getBoolean("city", true);
        boolean beachOn = mPushSwitchPrefs.getBoolean("beach", true);
        boolean resortOn = mPushSwitchPrefs.getBoolean("resort", true);
        boolean typhoonOn = mPushSwitchPrefs.getBoolean("typhoon", true);
        mLandedPrefs = getSharedPreferences("Landed", MODE_PRIVATE);
        // This row is shown only when the "landed" preference is true, and it is hidden by
        // default.
        marineDisasterSetup4.setVisibility(mLandedPrefs.getBoolean("landed", false)
                ? View.VISIBLE : View.GONE);
        // Listeners are already attached, so any switch that changes state here is also recorded
        // in mSwitchStates, even without a user tap.
        mcheckBoxcity.setChecked(cityOn);
        mcheckBoxbeach.setChecked(beachOn);
        mcheckBoxresort.setChecked(resortOn);
        mcheckBoxtyphoon.setChecked(typhoonOn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mupdatedinterface) {
            Intent intent = new Intent(this, UpgradeVersion.class);
            startActivity(intent);
        } else if (v == maboutinterface) {
            Intent intent = new Intent(this, About.class);
            startActivity(intent);
        } else if (v == mfeedbackinterface) {
            Intent intent = new Intent(this, Feedback.class);
            startActivity(intent);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton v, boolean b) {
        // Index per switch: city 0, beach 1, resort 2, typhoon 3; a later toggle of the same
        // switch overwrites its entry, so only its last state is uploaded.
        SharedPreferences.Editor meditor = mPushSwitchPrefs.edit();
        if (v == mcheckBoxcity) {
            mSwitchStates.put(0, b ? 1 : 0);
            meditor.putBoolean("city", b);
        } else if (v == mcheckBoxbeach) {
            mSwitchStates.put(1, b ? 1 : 0);
            meditor.putBoolean("beach", b);
        } else if (v == mcheckBoxresort) {
            mSwitchStates.put(2, b ? 1 : 0);
            meditor.putBoolean("resort", b);
        } else if (v == mcheckBoxtyphoon) {
            mSwitchStates.put(3, b ? 1 : 0);
            meditor.putBoolean("typhoon", b);
        }
        // commit writes synchronously, and its boolean result is not checked.
        meditor.commit();
    }

    //环境气象开关
    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, and the map is never cleared, so entries recorded earlier are sent
        // again on later stops.
        uploadSwitches();
    }

    //环境气象开关
    public void uploadSwitches() {
        // If nothing was recorded, nothing is uploaded and no broadcast is sent.
        if (mSwitchStates == null || mSwitchStates.size() == 0)
            return;
        JsonForecastswitch jsonForecastswitch = new JsonForecastswitch();
        StringBuffer sb = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        // HashMap order is not fixed, but each key and its value are appended in the same pass, so
        // positions in the two strings match.
        Iterator iter = mSwitchStates.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            // With city off and typhoon on, the buffers become "0,3," and "0,1," in matching
            // order.
            sb.append(key + ",");
            sb2.append(val + ",");
        }

        // Drops the trailing comma, turning "0,3," into "0,3"; the guard above ensures at least
        // one entry, so the length is at least 2.
        jsonForecastswitch.setType(sb.toString().substring(0, sb.length() - 1));
        jsonForecastswitch.setStatus(sb2.toString().substring(0, sb2.length() - 1));
        ApiToJson.setPushSwitches(jsonForecastswitch, getApplicationContext());

        // The broadcast is sent right after the upload call returns.
        Intent intent = new Intent(HomeActivity.ACTION_PUSH_UPLOAD);
        getApplicationContext().sendBroadcast(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen in the shared static MyApp.mContext each time it comes to the front.
        MyApp.mContext = this;
    }


}
