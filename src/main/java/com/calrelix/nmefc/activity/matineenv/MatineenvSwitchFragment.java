/*
 * Registers five forecast tabs on the spinner-based base fragment: wave, water temperature, tide,
 * sea ice, then coastal. Tab order follows the order of the addTab calls, not the order of the tag
 * fields. The city and spinner callbacks do nothing here.
 */
package com.calrelix.nmefc.activity.matineenv;

import android.os.Bundle;
import android.widget.AdapterView;

import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseSpinnerFragment;
import com.calrelix.nmefc.activity.TabInfo;

/**
 * Fragment for matineenv switch
 */
public class MatineenvSwitchFragment extends BaseSpinnerFragment {
    public final String TAG_WAVE = "wave_fc"; // 波浪预报TAG标识
    public final String TAG_TEMP = "temp_fc"; // 水温预报TAG标识
    public final String TAG_TIDAL = "tidal_fc"; // 潮位预报TAG标识
    public final String TAG_NEAR_SEA  = "near_sea_fc"; // 近海预报TAG标识
    public final String TAG_SEA_ICE = "sea_ice_fc"; // 海冰预报TAG标识

    @Override
    public void initTabs() {
        // Every tab gets its own new, empty Bundle, so no tab shares argument state with another.
        Bundle args = new Bundle();
        addTab(new TabInfo(TAG_WAVE, // 波浪预报标签
                getString(R.string.wave_fc_title),
                WaveFcFragment.class, args));

        Bundle args1 = new Bundle();
        addTab(new TabInfo(TAG_TEMP, // 水温预报标签
                getString(R.string.temp_fc_title),
                TempFcTabFragment.class, args1));

        Bundle args2 = new Bundle();
        addTab(new TabInfo(TAG_TIDAL, // 潮位预报标签
                getString(R.string.tidal_fc_title),
                TidalFcTabFragment.class, args2));

        // The sea-ice tab is added before the coastal tab even though TAG_NEAR_SEA is declared
        // first, so it appears fourth.
        Bundle args3 = new Bundle();
        addTab(new TabInfo(TAG_SEA_ICE, // 海冰预报标签
                getString(R.string.sea_ice_fc_title),
                OceanFcFragment.class, args3));

        Bundle args4 = new Bundle();
        addTab(new TabInfo(TAG_NEAR_SEA, // 近海预报标签
                getString(R.string.near_sea_fc_title),
                SeaAreaFcFragment.class, args4));
    }


    /**
     * A city change has no effect on these tabs.
     */
    @Override
    public void onSetCity(String code) {

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
