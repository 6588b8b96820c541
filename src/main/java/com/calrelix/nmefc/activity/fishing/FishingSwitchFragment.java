/*
 * Builds a tabbed screen with one tab, the fishing-ground forecast, and swaps the action bar for a
 * custom view that hides the spinner and shows a fixed title. It also posts an EventFishSiteFcJob
 * on the default EventBus each time the page's user-visible hint changes.
 */
package com.calrelix.nmefc.activity.fishing;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseSpinnerFragment;
import com.calrelix.nmefc.activity.TabInfo;
import com.calrelix.nmefc.activity.UiUtilities;
import com.calrelix.nmefc.events.EventFishSiteFcJob;

import de.greenrobot.event.EventBus;

public class FishingSwitchFragment extends BaseSpinnerFragment {

    public final String TAG_FISHPORT = "fishport_fc"; // 渔港气象分页索引
    public final String TAG_FISHSITE = "fishsite_fc"; // 渔场气象分页索引


    @Override
    public void initTabs() {
        Bundle args = new Bundle();
        // Only the fishing-ground tab is registered, so the tab strip holds a single page, and its
        // argument bundle is empty.
        addTab(new TabInfo(TAG_FISHSITE, getString(R.string.fishsite_fc_title), FishSiteFcFragment.class, args));
    }

    @Override
    public void updateActionBar() {
        ActionBarActivity parentActivity = (ActionBarActivity) getActivity();
        if (parentActivity != null) {
            ActionBar actionBar = parentActivity.getSupportActionBar();
            // Passing DISPLAY_SHOW_CUSTOM alone turns off the other display flags, so only the
            // custom layout set next is drawn.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_custom_spinner);
            View customActionBarView = actionBar.getCustomView();

            // hide spinner
            final Spinner spinner1 = UiUtilities.getView(customActionBarView, R.id.spinner1);
            spinner1.setVisibility(View.GONE);
            // show title
            final TextView title = UiUtilities.getView(customActionBarView, R.id.title);
            title.setText(R.string.fishsite_fc_title);
            title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSetCity(String code) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change posts exactly one event: code 3 when the page becomes visible,
        // code 4 when it is hidden.
        if (isVisibleToUser) {
            EventBus.getDefault().post(new EventFishSiteFcJob(3));
        } else {
            EventBus.getDefault().post(new EventFishSiteFcJob(4));
        }
    }
}
