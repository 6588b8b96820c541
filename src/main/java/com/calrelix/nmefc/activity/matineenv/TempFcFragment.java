/*
 * Shows the temperature forecast images for one temperature code in an image viewer and keeps them
 * current through job events. onActivityCreated reads the code from the arguments, starts a
 * non-forced TempFcJob and shows stored data at once. Each successful job event for this code
 * reloads the data. doUpdate joins image URLs and prediction times into two parallel
 * semicolon-separated strings for the base viewer. The fragment stays registered with the event
 * bus from onCreate until onDestroy.
 */
package com.calrelix.nmefc.activity.matineenv;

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
import com.calrelix.nmefc.bean.TempFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventTempFcJob;
import com.calrelix.nmefc.jobs.TempFcJob;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 温度预报（温度分布图）
 */
public class TempFcFragment extends ImageViewFragment {

  // 预报品种标题
  private TextView mTitleTv;
  // 预报时间
  private TextView mPostTimeTv;
  private LinearLayout mDetailslinear;
  private SimpleDateFormat mDateFormate1;
  private List<TempFcInfo> mTempFcInfoList;
  /**
   * Defaults to "1". When arguments exist it is replaced by the "temp_code" value, which is null
   * if that key is missing.
   */
  private String mTempCode = "1";

  public TempFcFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    setType("temp");
  }

  public void onEventMainThread(EventTempFcJob event) {
    // A null code in the event matches every instance, so a job run without a code refreshes all
    // tabs.
    if (event.tempCode == null || event.tempCode.equals(mTempCode)) {
      if (event.status == 0) {
        MyApp.setRefreshActionButtonState(true);
      } else if (event.status == 1) {
        MyApp.setRefreshActionButtonState(false);
        // The guard also protects mDateFormate1, which is created only when the code is non-empty.
        if (!TextUtils.isEmpty(mTempCode)) {
          doUpdate();
        }
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      mTempCode = bundle.getString("temp_code");
    }

    if (!TextUtils.isEmpty(mTempCode)) {
      // Created here rather than in the constructor because getString needs an attached context.
      mDateFormate1 = new SimpleDateFormat(getString(R.string.format_update_time2));
      TempFcJob.doUpdate(MyApp.getInstance(), mTempCode, false);
      doUpdate();
    }
  }

  private void doUpdate() {
    mTempFcInfoList = MatineenvController.getTempFcInfoList(MyApp.getInstance(), mTempCode);

    if (mTempFcInfoList != null && mTempFcInfoList.size() != 0) {
      mDetailslinear.setVisibility(View.GONE);
      // 构建图片url
      StringBuilder sb = new StringBuilder();
      StringBuilder time = new StringBuilder();

      for (int i = 0; i < mTempFcInfoList.size(); i++) {
        TempFcInfo tempFcInfo = mTempFcInfoList.get(i);
        // An empty URL is written as "null" so that the URL list and the time list keep the same
        // positions. For example, URLs a, empty and c with times 24, 48 and 72 give "a;null;c" and
        // "24;48;72".
        if (TextUtils.isEmpty(tempFcInfo.getImageUrl())) {
          sb.append("null");
        } else {
          sb.append(tempFcInfo.getImageUrl());
        }
        time.append(tempFcInfo.getPredictionTime());

        // Separators go only between entries, so a single entry produces no ';'.
        if (i < mTempFcInfoList.size() - 1) {
          sb.append(";");
          time.append(";");
        }
      }
      TempFcInfo tempFcInfo = mTempFcInfoList.get(0);
      mTitleTv.setVisibility(View.VISIBLE);
      // INVISIBLE keeps the label's space in the layout when there is no release time.
      mPostTimeTv.setVisibility(tempFcInfo.getPostTime() == null ? View.INVISIBLE : View.VISIBLE);
      if (tempFcInfo.getPostTime() != null) {
        mPostTimeTv.setText(mDateFormate1.format(tempFcInfo.getPostTime()) + " "
            + MyApp.getInstance().getString(R.string.release));
      }
      setScaleType(ImageView.ScaleType.CENTER_INSIDE);

      mPhotoView.setWhetherUpdate(true);

      setImageUrls(sb.toString(), time.toString(), tempFcInfo.getPostTime(), "temp");
    } else {
      // With no stored forecasts the placeholder is shown and the viewer is left unchanged.
      mDetailslinear.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_temp;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    mPostTimeTv = (TextView) v.findViewById(R.id.post_time_tv);
    mTitleTv = (TextView) v.findViewById(R.id.text2);

    mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);

    return v;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) { // 判断fragment显示状态
    super.setUserVisibleHint(isVisibleToUser);
    // 切换为不可见时暂停
    if (isVisibleToUser == false && isPlay) {
      doPause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
