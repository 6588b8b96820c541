/*
 * Shows the feedback form. onCreate sets the layout, the bar title and the send button's listener.
 * A tap on send passes the typed text, this activity and the base class's handler to
 * ApiToJson.sendFeedback.
 */
package com.calrelix.nmefc.activity.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calrelix.nmefc.R;
import com.calrelix.nmefc.api.ApiToJson;

/**
 * 意见反馈: sends the words through ApiToJson; the base class's handler shows sent_successfully.
 */
public class Feedback extends BaseSetupActionbar {
    private EditText mWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        updateBar("" + getString(R.string.feedback_interface), this);
        mWords = (EditText) findViewById(R.id.feedback_words);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // super runs first so the base class's own click handling for the bar still runs.
        super.onClick(view);
        if (view.getId() == R.id.feedback_send) {
            try {
                ApiToJson.sendFeedback(mWords.getText().toString(), this, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
