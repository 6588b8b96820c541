/*
 * Runs the main screen, a view pager of section fragments with a sliding tab strip whose tabs are
 * chosen by build type. A static Handler lets any code post dialog or toast requests, which it
 * shows using MyApp.mContext; onResume sets that context and onDestroy clears it. Launch and new
 * intents carrying an "index" extra select a page, record a subscription through pushBook, and
 * pass the tab and code on to the page's fragment. Menu refresh, share and setup actions run here
 * and are then forwarded to the current page's fragment when it implements OnMenuCallbacks.
 */
package com.calrelix.nmefc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.adapter.TabsAdapter;
import com.calrelix.nmefc.activity.citytravel.CityTravelSwitchFragment;
import com.calrelix.nmefc.activity.disaster.DisasterSwitchFragment;
import com.calrelix.nmefc.activity.fishing.FishingSwitchFragment;
import com.calrelix.nmefc.activity.matineenv.MatineenvSwitchFragment;
import com.calrelix.nmefc.activity.metewarn.MeteSwitchFragment;
import com.calrelix.nmefc.activity.route.RouteSwitchFragment;
import com.calrelix.nmefc.activity.setup.Setinterface;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.jobs.Dialogjob;
import com.calrelix.nmefc.util.BitmapUtils;
import com.calrelix.nmefc.util.CommonUitls;
import com.calrelix.nmefc.util.NetworkUitls;
import com.calrelix.nmefc.view.ParentViewPager;
import com.calrelix.nmefc.view.slidingtabs.SlidingTabLayout;

import java.lang.reflect.Field;

public class HomeActivity extends ActionBarActivity{

	private SlidingTabLayout mSlidingTabStrip;
	private TabsAdapter mTabsAdapter;
	private ParentViewPager mViewPager;
	/**
	 * Default page index. On an internal build Metewarn is inserted at index 2, so "3" and "2"
	 * both point to CityTravel.
	 */
	private String indexitem=MyApp.isNmefcInternalBuild() ? "3" :"2";
	private long mLastBackTime;
	private LinearLayout mShareLayout;
	public static final int   CITY_DIALOG   = 10001;
	public static final int   BEACH_DIALOG   = 10002;
	public static final int   RESORT_DIALOG   = 10003;
	public static final int   TYPHOON_DIALOG   = 10004;
	public static final int   TOAST_TIPS   = 10010;
	public static final int   TOAST_FEED_TIPS   = 10011;
	public static final int   PASSWORD_ERROR   = 10012;
	public static final String ACTION_PUSH_UPLOAD = "com.calrelix.lib.UPLOAD_DEVICE_COORDINATES";
	/**
	 * The dialog messages read codes from the message's data bundle under the keys citycode,
	 * beachcode, resortcode and tyhpooncode.
	 */
	public static Handler handler = new Handler(){

		// Time of the last timeout toast; it starts at 0, so the first TOAST_TIPS message always
		// shows.
		private long mTimeout;
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CITY_DIALOG){
				Dialogjob.cityDialogjob(MyApp.mContext, msg.getData().getString("citycode"));
			}else if (msg.what == BEACH_DIALOG){
				Dialogjob.beachDialogjob(MyApp.mContext, msg.getData().getString("beachcode"));
			}else if (msg.what == RESORT_DIALOG){
				Dialogjob.resortDialogjob(MyApp.mContext, msg.getData().getString("resortcode"));
			}else if (msg.what == TYPHOON_DIALOG){
				Dialogjob.typhoonDialogjob(MyApp.mContext, msg.getData().getString("tyhpooncode"));
			}else if (msg.what == TOAST_TIPS){
				// Timeout toasts are limited to one per 60 seconds, and requests inside that
				// window are dropped.
				if (System.currentTimeMillis()-mTimeout>60*1000){
					mTimeout = System.currentTimeMillis();
					Toast.makeText(MyApp.getInstance(), "连接服务器超时", Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == TOAST_FEED_TIPS){
				Toast.makeText(MyApp.getInstance(), "发送失败", Toast.LENGTH_SHORT).show();
			}else if (msg.what == PASSWORD_ERROR){
				Toast.makeText(MyApp.getInstance(), "帐号或密码错误", Toast.LENGTH_SHORT).show();
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ViewConfiguration mconfig =ViewConfiguration.get(this);
			// Sets ViewConfiguration's private sHasPermanentMenuKey flag to false through
			// reflection, so the device is treated as having no hardware menu key. Any failure is
			// printed and creation continues.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");  
			if(menuKeyField != null)  
			{  
				menuKeyField.setAccessible(true); 
				menuKeyField.setBoolean(mconfig, false);
			}
		} catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		try {
			setContentView(R.layout.activity_home);
			ApiToJson.getPushSettings(getApplicationContext(),2);
			// The no_picture drawable is written out through BitmapUtils only when
			// NetworkUitls.Initial reports true.
			if (NetworkUitls.Initial(getApplicationContext())){
				Bitmap noPicture=BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.no_picture);
				BitmapUtils.saveBitmap("/no_picture.png",noPicture);
			}
			mSlidingTabStrip = (SlidingTabLayout) findViewById(R.id.tabs);	
			mSlidingTabStrip.setCustomTabView(R.layout.tab_item_view, android.R.id.title ,android.R.id.icon);
			mSlidingTabStrip.setSelectedIndicatorColors(Color.TRANSPARENT);
			mViewPager = (ParentViewPager) this.findViewById(R.id.pager);

			mShareLayout= (LinearLayout) findViewById(R.id.share_layout);
			int edgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			mViewPager.setPageMargin(edgeSize);
			// A limit of 6 keeps all the pages in memory: six on an internal build, five
			// otherwise.
			mViewPager.setOffscreenPageLimit(6);
			// The touch listener consumes every touch, so swiping does not change pages; only
			// setCurrentItem calls do.
			mViewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});
			mTabsAdapter = new TabsAdapter(this, mSlidingTabStrip, mViewPager);
			mTabsAdapter.setUpdateActionBar(true);

			// Tab order fixes the page indices that indexitem and the "index" extra refer to.
			mTabsAdapter.clearTab();
			mTabsAdapter.addTab("Matineenv",getString(R.string.tab_title_matineenv),R.drawable.ic_matineenv,MatineenvSwitchFragment.class,null);
			mTabsAdapter.addTab("Disaster",getString(R.string.tab_title_disaster),R.drawable.ic_disaster, DisasterSwitchFragment .class,null);
			if(MyApp.isNmefcInternalBuild()) {
				mTabsAdapter.addTab("Metewarn",getString(R.string.tab_title_metewarn),R.drawable.ic_metewarn,MeteSwitchFragment.class,null);
			}
			mTabsAdapter.addTab("CityTravel",getString(R.string.tab_title_citytravel) ,R.drawable.ic_traveling, CityTravelSwitchFragment.class,null);
			mTabsAdapter.addTab("Fishing",getString(R.string.tab_title_fishery) ,R.drawable.ic_fishing,FishingSwitchFragment.class,null);
			mTabsAdapter.addTab("Route",getString(R.string.tab_title_route) ,R.drawable.ic_route, RouteSwitchFragment.class,null);
			mTabsAdapter.commit();
			// The "index" extra must parse as a decimal page index. A parse failure in onCreate is
			// caught by the surrounding try.
			mViewPager.setCurrentItem(Integer.parseInt(indexitem));
			updateViewByNotify(getIntent());
			sendLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MyApp.mContext = HomeActivity.this;
	}
	private void updateViewByNotify (Intent i){
		if (i != null){
			if (i.getStringExtra("index")!= null){
				String item=  i.getStringExtra("index");
				String tab=  i.getStringExtra("index_tab");
				String code=  i.getStringExtra("index_name");
				if (item!=null && !item.equals(""))
					indexitem=  i.getStringExtra("index");
				Log.d("cjx", "indexitem:"+indexitem);
				mViewPager.setCurrentItem(Integer.parseInt(indexitem));
				pushBook(getApplicationContext(),tab,code);
				TabInfo tabInfo= mTabsAdapter.getTabByIndex(Integer.parseInt(indexitem));
				if (tabInfo != null){
					Fragment fg=tabInfo.fragment;
					// If the page fragment does not exist yet, it is created with "tab" and "code"
					// arguments, the keys BaseSpinnerFragment.onCreate reads. An existing
					// BaseSpinnerFragment gets them through setIntent only once its view exists.
					if (fg == null ){
						Bundle b= new Bundle();
						b.putString("tab", tab);
						b.putString("code", code);
						tabInfo.fragment = Fragment.instantiate(getApplicationContext(), tabInfo.clss.getName(), b);
					}else {
						if(fg instanceof BaseSpinnerFragment){
							if (fg.getView() != null)
								((BaseSpinnerFragment)fg).setIntent(tab, code);
						}
					}
				}
			}
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		updateViewByNotify(intent);
	}
	/**
	 * super is not called, so nothing is put into the bundle; onRestoreInstanceState likewise
	 * restores nothing.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		// Exposes the refresh item through MyApp so other code can reach it.
		MyApp.mRefreshItem = menu.findItem(R.id.action_refresh);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.action_refresh:
			// With no network a toast appears and the fragment is not refreshed.
			if (NetworkUitls.noNetworkTips(getApplicationContext())) {
				Toast.makeText(HomeActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
				;
			} else {
				Fragment fg = mTabsAdapter.getCurTab().fragment;
				if (fg != null && fg instanceof OnMenuCallbacks) {
					((OnMenuCallbacks) fg).onRefresh();
				}

			}

			return true;
		case R.id.action_share:
			// The share layout is visible only during the activity's share call and the fragment's
			// share call, then hidden again.
			mShareLayout.setVisibility(View.VISIBLE);
			onShare();
			Fragment fg=mTabsAdapter.getCurTab().fragment;
			if (fg != null && fg instanceof OnMenuCallbacks) {
				((OnMenuCallbacks) fg).onShare();
			}
			mShareLayout.setVisibility(View.GONE);

			return true;

		case R.id.action_setup:
			onSetup();
			fg =mTabsAdapter.getCurTab().fragment;
			if (fg != null && fg instanceof OnMenuCallbacks) {
				((OnMenuCallbacks) fg).onSetup();
			}
			return true;
		case android.R.id.home:

			return true;

		}

		return super.onOptionsItemSelected(item);
	}


	public void onShare(){
		BitmapUtils.MyshareMsg(this,getString(R.string.on_share));
	}

	public void onSetup(){
		Intent intent= new Intent(this, Setinterface.class);
		startActivity(intent);	
	}
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pressed twice within two seconds exits
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// A back press within two seconds of the previous one exits. mLastBackTime starts at 0, so
			// the first press always shows the toast.
			if (System.currentTimeMillis()-mLastBackTime>2*1000){  
				mLastBackTime   = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

			}else{
				this.finish(); 
			}	 
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Resets NetworkUitls with false when it reports true, then clears the context the static
		// handler uses for dialogs.
		if (NetworkUitls.Initial(getApplicationContext()))
			NetworkUitls.Initial(false,getApplicationContext());
		MyApp.mContext = null;
		setContentView(R.layout.load_layout_null);
	}

	/**
	 * Only the tab values city_fc, beach_fc and resort_fc book anything; any other tab is just
	 * logged.
	 */
	public void pushBook(Context context,String tab,String code){
		Log.i("pushBook", code+"======================"+tab+"======================"+code);
		if (!TextUtils.isEmpty(tab)){
			if (tab.equals("city_fc")){
				CommonUitls.BookCity(context,code);
			}else if (tab.equals("beach_fc")){
				CommonUitls.BookBeach(context,code);
			}else if (tab.equals("resort_fc")){
				CommonUitls.BookResort(context,code);
			}
		}
	}

	public void sendLocation(){
		// Sends an implicit broadcast with no extras; whatever receives it handles the upload.
		sendBroadcast(new Intent(ACTION_PUSH_UPLOAD));
	}


}
