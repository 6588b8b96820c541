/*
 * Builds one sliding tab per temperature type from the controller's stored list, and each tab
 * hosts a TempFcFragment given its code as the "temp_code" argument. onActivityCreated sets up the
 * pager and tabs adapter before calling buildTab, which needs both. onRefresh stores the current
 * tab index in item, as text, so that a later buildTab can return to that tab. It also forces the
 * forecast job for the visible tab's code.
 */
package com.calrelix.nmefc.activity.matineenv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.activity.adapter.TabsAdapter;
import com.calrelix.nmefc.bean.Temp;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.jobs.TempFcJob;
import com.calrelix.nmefc.util.NetworkUitls;
import com.calrelix.nmefc.view.DragViewPager;
import com.calrelix.nmefc.view.slidingtabs.SlidingTabLayout;

import java.util.List;

public class TempFcTabFragment extends Fragment implements View.OnClickListener,
    OnMenuCallbacks {

  public TabsAdapter mTabsAdapter;
  private DragViewPager mViewPager;

  private List<Temp> mTempList;

  private SlidingTabLayout mSlidingTabStrip;
  // 无网络时图片
  private LinearLayout mReloadlinear;
  private LinearLayout mDetailslinear;
  /**
   * Current pager index as text, set by onRefresh; when it is null or empty, buildTab opens the
   * first tab.
   */
  private String item;

  public TempFcTabFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Bind the tabs to the ViewPager
    int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
        getResources().getDisplayMetrics());
    mViewPager.setPageMargin(pageMargin);
    // Keeps up to three pages on each side of the current one alive while swiping.
    mViewPager.setOffscreenPageLimit(3);
    mTabsAdapter = new TabsAdapter(this, mSlidingTabStrip, mViewPager);
    mSlidingTabStrip.setTextColorStateListResource(R.color.tab_citytravel_title);

    buildTab();
  }


  public void buildTab() {
    mTempList = MatineenvController.getTempList(MyApp.getInstance());
    // 列表中无数据时给提示
    if (mTempList != null && mTempList.size() != 0) {

      mDetailslinear.setVisibility(View.GONE);
      mReloadlinear.setVisibility(View.GONE);

      // Existing tabs are removed first so that a rebuild does not duplicate them.
      mTabsAdapter.clearTab();

      for (int i = 0; i < mTempList.size(); i++) {
        Temp temp = mTempList.get(i);
        Bundle bundle = new Bundle();
        bundle.putString("temp_code", temp.getTempCode());
        // Tabs are added in list order, so a pager index is also an index into mTempList, which
        // onRefresh relies on.
        mTabsAdapter.addTab(temp.getTempCode(), temp.getTempName(), R.drawable.ic_launcher,
            TempFcFragment.class, bundle);
      }

      mTabsAdapter.commit();
      mViewPager.setAdapter(mTabsAdapter);

      if (item != null && !item.equals("")) {
        mViewPager.setCurrentItem(Integer.parseInt(item));// 回到刷新前的页
      } else {
        mViewPager.setCurrentItem(0);
      }
    } else {
      mDetailslinear.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View viewGroup =
        inflater.inflate(R.layout.fragment_slidingtidal, container, false);
    mSlidingTabStrip = (SlidingTabLayout) viewGroup.findViewById(R.id.tabs);
    mViewPager = (DragViewPager) viewGroup.findViewById(R.id.pager);

    mReloadlinear = (LinearLayout) viewGroup.findViewById(R.id.reload_linear);
    mReloadlinear.setOnClickListener(this);

    mDetailslinear = (LinearLayout) viewGroup.findViewById(R.id.details_linear);

    // 有网络异常且列表中无数据时给提示
    if (NetworkUitls.Initial(MyApp.getInstance()) &
        NetworkUitls.noNetworkTips(MyApp.getInstance())) {
      mReloadlinear.setVisibility(View.VISIBLE);
    }

    return viewGroup;
  }

  @Override
  public void onClick(View v) {
    if (v == mReloadlinear) {
      onRefresh();
    }
  }

  @Override
  public void onShare() {

  }

  @Override
  public void onRefresh() {
    item = mViewPager.getCurrentItem() + "";
    if (mTempList != null && mTempList.size() > 0) {
      // Only the visible tab's code is refreshed.
      TempFcJob.doUpdate(MyApp.getInstance(), mTempList.get(Integer.parseInt(item))
          .getTempCode(), true);
    } else if (mDetailslinear.getVisibility() == View.VISIBLE) {
      // With no list yet and the placeholder shown, a null code is passed; TempFcFragment treats a
      // null-code event as matching every tab. If neither branch applies, refresh does nothing.
      TempFcJob.doUpdate(MyApp.getInstance(), null, true);
    }
  }

  @Override
  public void onSetup() {

  }

  @Override
  public void onSetCity(String s) {

  }
}
