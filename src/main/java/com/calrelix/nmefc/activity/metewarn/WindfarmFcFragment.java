/*
 * Shows the wind farm forecast as a sequence of images in the inherited image viewer, using the
 * list that MeteWarnController returns. After the views exist, it starts WindfarmFcJob and renders
 * the cached list. EventWindfarmFcJob events on the main thread then toggle the refresh indicator
 * and re-render on status 1. The reload bar and the refresh menu force a new job run. The fragment
 * stays on the EventBus from onCreate until onDestroy.
 */
package com.calrelix.nmefc.activity.metewarn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.ImageViewFragment;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.bean.WindfarmInfo;
import com.calrelix.nmefc.controller.MeteWarnController;
import com.calrelix.nmefc.events.EventWindfarmFcJob;
import com.calrelix.nmefc.jobs.WindfarmFcJob;
import com.calrelix.nmefc.util.NetworkUitls;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;

public class WindfarmFcFragment extends ImageViewFragment implements OnMenuCallbacks {
    private SimpleDateFormat mDateFormate1;
    private TextView mPostTimeTv;
    private List<WindfarmInfo> mWindfarmInfoList;
    private LinearLayout mReloadlinear;
    private LinearLayout mDetailslinear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts until the matching unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setType("wind");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is built here, after onCreateView, because doUpdate below formats the post time
        // with it.
        mDateFormate1 = new SimpleDateFormat(getString(R.string.format_update_time2));
        // Unlike onRefresh, which passes true, this first load passes false. The cached list is
        // drawn at once by doUpdate and drawn again when the job posts status 1.
        WindfarmFcJob.doUpdate(MyApp.getInstance(),false);
        doUpdate();
    }

    /**
     * Status 0 turns on the refresh indicator. Status 1 turns it off and reloads from the
     * controller. Status 4 pauses playback, but only when isPlay is set.
     */
    public void onEventMainThread(EventWindfarmFcJob event) {
        if (event.status == 0) {
            MyApp.setRefreshActionButtonState(true);
        } else if (event.status == 1) {
            MyApp.setRefreshActionButtonState(false);
            doUpdate();
        }
        // Pause the playback when a pause is requested
        if(event.status == 4 && isPlay){
            doPause();
        }
    }

    /**
     * Joins the list into two parallel semicolon-separated strings, one image URL and one
     * prediction time per entry, so position i in each refers to the same entry. For example,
     * three entries whose second URL is empty give urls "a;null;c" and times "t1;t2;t3". An empty
     * or null list only shows the details panel and leaves the viewer as it was.
     */
    private void doUpdate() {
        mWindfarmInfoList = MeteWarnController.getWindfarmInfoList(MyApp.getInstance());
        if (mWindfarmInfoList == null || mWindfarmInfoList.size() == 0) {
           mDetailslinear.setVisibility(View.VISIBLE);
        } else {
            mDetailslinear.setVisibility(View.GONE);
            mReloadlinear.setVisibility(View.GONE);
            StringBuilder urls= new StringBuilder();
            StringBuilder times=new StringBuilder();
            for (int i = 0; i < mWindfarmInfoList.size(); i++) {
               WindfarmInfo windfarmInfoFc =  mWindfarmInfoList.get(i);
                if(TextUtils.isEmpty(windfarmInfoFc.getImageUrl())){
                    // The literal "null" keeps the slot, so URL and time positions stay aligned.
                    urls.append("null");
                }else {
                    urls.append(windfarmInfoFc.getImageUrl());
                }
                times.append(windfarmInfoFc.getPredictionTime());
                // No separator follows the last entry.
                if(i<mWindfarmInfoList.size()-1){
                    urls.append(";");
                    times.append(";");
                }
            }
            // The post time and its label come from the first entry only.
            WindfarmInfo windfarmInfoFc = mWindfarmInfoList.get(0);
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mPhotoView.setWhetherUpdate(true);
            setImageUrls(urls.toString(), times.toString(), windfarmInfoFc.getPostTime(),"wind");
            // INVISIBLE keeps the label's layout space when there is no post time.
            mPostTimeTv.setVisibility(windfarmInfoFc.getPostTime() == null ? View.INVISIBLE : View.VISIBLE);
            if (windfarmInfoFc.getPostTime() != null) {
                mPostTimeTv.setText(mDateFormate1.format(windfarmInfoFc.getPostTime()) + getString(R.string.release));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_windfarm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
         mPostTimeTv= (TextView)v.findViewById(R.id.post_time_tv);
         mReloadlinear = (LinearLayout)v.findViewById(R.id.reload_linear);
         mReloadlinear.setOnClickListener(this);
         mDetailslinear= (LinearLayout) v.findViewById(R.id.details_linear);
        // The non-short-circuit & calls both methods every time. The reload bar appears only when
        // both return true.
        if(NetworkUitls.Initial(MyApp.getInstance())&NetworkUitls.noNetworkTips(MyApp.getInstance())){
            mReloadlinear.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on the reload bar forces a refresh through onRefresh.
        if(v==mReloadlinear){
            onRefresh();
        }
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onRefresh() {
        WindfarmFcJob.doUpdate(MyApp.getInstance(),true);
    }

    @Override
    public void onSetup() {

    }


    @Override
    public void onSetCity(String cityCode) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Hiding the fragment pauses playback, but only when isPlay is set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This check runs on every hidden-state change, whether the fragment is being shown or
        // hidden.
        if(isPlay){
            doPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
