/*
 * Base for the settings screens: it replaces the action bar with a custom layout holding a back
 * control and a title, and a tap on back finishes the activity passed to updateBar. A main-thread
 * Handler shows a success toast when it gets a FEEDBACK message. Subclasses must call updateBar
 * before any back tap arrives, because context stays null until then.
 */
package com.calrelix.nmefc.activity.setup;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.UiUtilities;

import java.util.Map;

public class BaseSetupActionbar extends ActionBarActivity implements View.OnClickListener {
    /**
     * Message codes for the handler; FEEDBACK shows a toast and DESTINE is not handled here.
     */
    public static int FEEDBACK = 100, DESTINE = 101;
    private LinearLayout setup_return;
    private TextView setup_titile;
    /**
     * Not created here; subclasses that use it must assign it, as Setinterface does in onCreate.
     */
    public Map<Integer, Integer> mSwitchStates;
    Activity context;

    /**
     * Call after setContentView; it stores the activity that the back control finishes.
     */
    public void updateBar(String name, Activity context) {
        this.context = context;
        ActionBar ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.actionbar_setup);
        View cv = ab.getCustomView();
        setup_return = UiUtilities.getView(cv, R.id.setup_return);
        setup_titile = UiUtilities.getView(cv, R.id.setup_titile);
        setup_return.setOnClickListener(this);
        setup_titile.setText(name);

    }

    @Override
    public void onClick(View view) {
        if (view == setup_return) {
            context.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, here the
     * main thread, so the Toast is shown on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FEEDBACK) {
                Toast.makeText(BaseSetupActionbar.this, "" + getString(R.string.sent_successfully), Toast.LENGTH_LONG).show();
            }
        }
    };
}
