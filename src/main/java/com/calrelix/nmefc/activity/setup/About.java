/*
 * Settings screen that shows the app's version and an underlined website line that opens in a
 * viewing app when tapped. The back control and title come from BaseSetupActionbar.
 */
package com.calrelix.nmefc.activity.setup;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.util.NetworkUitls;

public class About extends BaseSetupActionbar implements View.OnClickListener {
    private TextView mVersionNameText; //版本号显示
    private TextView mOfficialWebsiteText;//官方网站地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Passing this makes the base class's back control finish this screen.
        updateBar("" + getString(R.string.about_interface), this);
        init();

    }

    public void init() {
        mVersionNameText = (TextView) findViewById(R.id.version_name);
        // Label, a full-width colon, the version name and a fixed ".0"; a version name of "2"
        // would display as "…：2.0".
        mVersionNameText.setText(getString(R.string.version) + "：" + NetworkUitls.DetermineversionName(this) + ".0");
        mOfficialWebsiteText = (TextView) findViewById(R.id.Official_website);
        // Underlines the text so it reads as a link.
        mOfficialWebsiteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mOfficialWebsiteText.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity in the shared static MyApp.mContext each time it comes to the
        // front.
        MyApp.mContext = this;
    }

    @Override
    public void onClick(View view) {
        // The base class handles taps on the back control first.
        super.onClick(view);
        if (view == mOfficialWebsiteText) {
            Uri uri = Uri.parse("http://www.marine-forecast.example/");
            // ACTION_VIEW with a web URI hands the address to whichever app handles it, usually a
            // browser.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
