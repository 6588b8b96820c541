/*
 * Activity base with a custom action bar showing a back area and a title, and an options menu with
 * refresh, share and setup items. updateBar must be called before the back area can work, because
 * it inflates the custom view, wires the click listener and stores the activity that the back area
 * finishes. Refresh shows a progress view in place of its menu item, share saves a screen image
 * and shares it, and setup opens the Setinterface screen.
 */
package com.calrelix.nmefc.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.setup.Setinterface;
import com.calrelix.nmefc.util.BitmapUtils;
import com.calrelix.nmefc.util.NetworkUitls;

public class BaseSetupActionbar2 extends ActionBarActivity implements View.OnClickListener {
    LinearLayout setup_return;
    /**
     * The refresh item of this activity's options menu.
     */
    private MenuItem mRefreshItem;
    TextView setup_titile;
    Activity context;

    public void updateBar(String title, Activity context) {
        // The back area finishes this stored activity, which may differ from this one.
        this.context = context;
        ActionBar actionBar = getSupportActionBar();
        // Only the custom view is shown, replacing the default title and home items.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_setup2);
        final View customNav = actionBar.getCustomView();

        setup_return = UiUtilities.getView(customNav, R.id.setup_return);
        setup_titile = UiUtilities.getView(customNav, R.id.setup_titile);

        setup_return.setOnClickListener(this);

        setup_titile.setText(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so setRefreshActionButtonState can swap its action view later.
        mRefreshItem = menu.findItem(R.id.action_refresh);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == setup_return) {
            // Finishes the activity passed to updateBar.
            context.finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // When noNetworkTips returns true, a network error toast is shown and the refresh
                // view is not started.
                if (NetworkUitls.noNetworkTips(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else {
                    this.setRefreshActionButtonState(true);
                }
                break;
            case R.id.action_share:
                onShare(getString(R.string.on_share));
                break;
            case R.id.action_setup:
                onSetup();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void onSetup() {
        Intent intent = new Intent(this, Setinterface.class);
        startActivity(intent);
    }

    public void onShare(String msg) {
        // The current image is saved first, then shared together with msg and the /Screen_1.png
        // path.
        BitmapUtils.GetandSaveCurrentImage(BaseSetupActionbar2.this);
        BitmapUtils.shareMsg(this, "HomeActivity", getString(R.string.forecast), msg, "/Screen_1.png");
    }

    public void setRefreshActionButtonState(boolean refreshing) {
        // Before the menu is created there is no item, so the call does nothing.
        if (mRefreshItem == null) {
            return;
        }
        if (mRefreshItem != null) {
            if (refreshing) {
                // The actionbar_indeterminate_progress layout replaces the item's icon; false
                // clears the action view so the item shows normally.
                MenuItemCompat.setActionView(mRefreshItem, R.layout.actionbar_indeterminate_progress);
            } else {
                MenuItemCompat.setActionView(mRefreshItem, null);
            }
        }
    }
}
