/*
 * Sets up a spinner-style host with a single tab that holds RouteFcTabFragment. Because there is
 * only one tab, the action bar hides the spinner and shows a fixed route forecast title instead.
 */
package com.calrelix.nmefc.activity.route;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseSpinnerFragment;
import com.calrelix.nmefc.activity.TabInfo;
import com.calrelix.nmefc.activity.UiUtilities;

public class RouteSwitchFragment extends BaseSpinnerFragment {
    /**
     * Tag that identifies the single route forecast tab.
     */
    public final String TAG_ROUTE = "route_fc";

    @Override
    public void initTabs() {
        // Empty argument bundle; the tab fragment gets no extra arguments from here.
        final Bundle argsFc = new Bundle();
        addTab(new TabInfo(TAG_ROUTE,
                getString(R.string.route_fc_title),
                RouteFcTabFragment.class, argsFc));
    }

    @Override
    public void onSetCity(String cityCode) {
    }

    @Override
    public void updateActionBar() {
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        // getActivity returns null while the fragment is detached, and then the bar is left
        // unchanged; the cast assumes an ActionBarActivity host.
        if (activity != null) {
            ActionBar ab = activity.getSupportActionBar();
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ab.setCustomView(R.layout.actionbar_custom_spinner);
            View cv = ab.getCustomView();
            Spinner spin = UiUtilities.getView(cv, R.id.spinner1);
            // With one tab there is nothing to choose, so the spinner is hidden and the plain
            // title is shown.
            spin.setVisibility(View.GONE);
            TextView title = UiUtilities.getView(cv, R.id.title);
            title.setText(R.string.route_fc_title);
            title.setVisibility(View.VISIBLE);
        }
    }
}
