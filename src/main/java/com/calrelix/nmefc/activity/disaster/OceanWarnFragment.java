/*
 * Displays one ocean warning for the disaster type given in the arguments: level, title, number,
 * time, map image, content text and phone number. onActivityCreated reads the type, starts a
 * WarnFcJob without forcing it, builds the image options and draws whatever DisasterController
 * already has stored. It depends on the views bound in onCreateView, which the framework runs
 * first. Each EventWarnFcJob for the same type switches the no-data panel and the refresh state,
 * and on status 1 redraws the view. Tapping the image opens ImageViewActivity, and tapping the
 * reload panel calls onRefresh.
 */
package com.calrelix.nmefc.activity.disaster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.EventFragment;
import com.calrelix.nmefc.activity.ImageViewActivity;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.bean.OceanWarnInfo;
import com.calrelix.nmefc.controller.DisasterController;
import com.calrelix.nmefc.events.EventWarnFcJob;
import com.calrelix.nmefc.jobs.WarnFcJob;
import com.calrelix.nmefc.util.NetworkUitls;

import java.text.SimpleDateFormat;

public class OceanWarnFragment extends EventFragment implements View.OnClickListener, OnMenuCallbacks {

	/**
	 * Used when there are no arguments; if a bundle exists but has no "disasterType" key, getInt
	 * returns 0 instead.
	 */
	private int mDisasterType = OceanWarnInfo.DisasterType.TYPE_TYPHOON;
	private ImageView mImageIv;
	private String mImageUrl;
	private TextView mOutlinTv;
	private TextView mNumberTv;
	private TextView mWarnLevelTv;
	private TextView mTitle1Tv;
	private TextView mTimeTv;
	private TextView mPhoneTv;
	private LinearLayout mDetailslinear;
	private LinearLayout mReloadlinear;
	
	private LinearLayout mNoDataLinear;
	private OceanWarnInfo mOceanWarnInfo;

	/**
	 * Formats the warning time down to the hour, with date and hour marker characters between the
	 * fields.
	 */
	private SimpleDateFormat mDateFormate2 = new SimpleDateFormat(
			"yyyy年MM月dd日HH时");

	protected ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the image loader's whole memory cache, not just this fragment's image.
		ImageLoader.getInstance().clearMemoryCache();
		mImageIv.setImageDrawable(null);
		mImageIv = null;
	}

	public void onEventMainThread(EventWarnFcJob event) {
		if (event.disasterType == mDisasterType) {
			// status 0: no data, status 1: job finished successfully
			if(event.status==0){
				mNoDataLinear.setVisibility(View.VISIBLE);
				MyApp.setRefreshActionButtonState(true);
			}else if(event.status==1){
				mNoDataLinear.setVisibility(View.GONE);
				MyApp.setRefreshActionButtonState(false);
				updateView();
			}
			
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			mDisasterType = bundle.getInt("disasterType");
		}
		
		WarnFcJob.doUpdate(MyApp.getInstance(),mDisasterType,false);

		mImageLoader = ImageLoader.getInstance();
		// Images are stretched to fill, cached only on disk, decoded as RGB_565 and then run
		// through StretchProcessor to 400 by 280 before a 300 ms fade-in.
		mOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.preProcessor(new StretchProcessor(400,280))
				.displayer(new FadeInBitmapDisplayer(300)).build();
		
		updateView();
		
	}

	/**
	 * Scales each decoded bitmap to exactly newWidth by newHeight, ignoring its aspect ratio; for
	 * example, an 800 by 400 source gets scales of 0.5 and 0.7 and comes out 400 by 280.
	 */
	public class StretchProcessor implements BitmapProcessor {
		int newWidth;
		int newHeight;
		public StretchProcessor(int w,int h){
			newWidth = w;
			newHeight= h;
		}
		
		@Override
		public Bitmap process(Bitmap bitmap) {
		    int width = bitmap.getWidth();  
	        int height = bitmap.getHeight();  

	        float scaleWidth = (float) newWidth / width;  
	        float scaleHeight = (float) newHeight / height;  

	        Matrix matrix = new Matrix();  
	        matrix.postScale(scaleWidth, scaleHeight);  

	        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,  
	                          height, matrix, true);  
	        // Bitmap.createBitmap can return the source itself when no change is needed, so the
	        // source is recycled only when a distinct new bitmap came back.
	        if (bitmap != null && bitmap != resizedBitmap && !bitmap.isRecycled()) {
		        bitmap.recycle();  
		    }
	        return resizedBitmap; 
		}
	}

	public void updateView() {
		// When nothing is stored for this type, only the details panel is shown and the other
		// views keep their earlier content.
		mOceanWarnInfo = DisasterController.getWarnInfo(MyApp.getInstance(), mDisasterType);
		
		if(mOceanWarnInfo==null){
			mDetailslinear.setVisibility(View.VISIBLE);
		}else{
			mDetailslinear.setVisibility(View.GONE);
			mReloadlinear.setVisibility(View.GONE);
			// One specific warn-level literal is shown as a different literal, and every other
			// level is shown as is.
			mWarnLevelTv.setText(mOceanWarnInfo.getWarnLevel().equals("无")?"解除":mOceanWarnInfo.getWarnLevel());
			mTitle1Tv.setText(mOceanWarnInfo.getTitle1());
			mTimeTv.setText(mDateFormate2.format(mOceanWarnInfo.getTime()));
			mImageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (TextUtils.isEmpty(mOceanWarnInfo.getImageUrl())) {
				mImageIv.setVisibility(View.GONE);
				// Clearing the URL keeps a later image tap from reusing a URL from an earlier
				// warning.
				mImageUrl = null;
			} else {
				mImageIv.setVisibility(View.VISIBLE);
				mImageUrl = mOceanWarnInfo.getImageUrl();
				try {
					if (!TextUtils.isEmpty(mImageUrl)) {

						// All listener callbacks are empty, so loading results are not acted on
						// here.
						mImageLoader.displayImage(mImageUrl, mImageIv,mOptions,new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								
							}
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mNumberTv.setText(mOceanWarnInfo.getNumber());
			mOutlinTv.setText(""+mOceanWarnInfo.getContent());
			mPhoneTv.setText(mOceanWarnInfo.getTel());
		}
	}

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment.
	 */
	public OceanWarnFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bulletin_warn, container,false);
		mWarnLevelTv = (TextView) v.findViewById(R.id.warn_level_tv);
		mTitle1Tv = (TextView) v.findViewById(R.id.title1_tv);
		mNumberTv = (TextView) v.findViewById(R.id.number_tv);
		mTimeTv = (TextView) v.findViewById(R.id.time_tv);
		mImageIv = (ImageView) v.findViewById(R.id.warn_image);
		mImageIv.setOnClickListener(this);
		mPhoneTv = (TextView) v.findViewById(R.id.warn_phone);
		mOutlinTv = (TextView) v.findViewById(R.id.outline_tv);
		mReloadlinear = (LinearLayout) v.findViewById(R.id.reload_linear);
		mReloadlinear.setOnClickListener(this);
		mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);
		mNoDataLinear = (LinearLayout) v.findViewById(R.id.no_data);
		// Uses the non-short-circuit &, so both network calls always run; the reload panel is
		// shown only when both return true.
		if(NetworkUitls.Initial(MyApp.getInstance()) & NetworkUitls.noNetworkTips(MyApp.getInstance())){
			mReloadlinear.setVisibility(View.VISIBLE);
		}
		
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v == mImageIv) {
			Intent intent = new Intent();
			// String concatenation turns the URL into a String extra; the image name is the
			// warning's title followed by the map string.
			intent.putExtra("urls", "" + mImageUrl);
			intent.putExtra("image_name", mOceanWarnInfo.getTitle1()+ getString(R.string.map));
			intent.putExtra("disasterType", mDisasterType);
			intent.setClass(getActivity(), ImageViewActivity.class);
			getActivity().startActivity(intent);
		}else if(v == mReloadlinear){
			onRefresh();
		}
		
	}

	@Override
	public void onShare() {

	}

	@Override
	public void onRefresh() {
		
		// types 1 and 2 are shown together, so both are refreshed
		if(mDisasterType==OceanWarnInfo.DisasterType.TYPE_TYPHOON || mDisasterType==2){
			WarnFcJob.doUpdate(MyApp.getInstance(),OceanWarnInfo.DisasterType.TYPE_TYPHOON,true);
			WarnFcJob.doUpdate(MyApp.getInstance(),2,true);
		}else{
			// Every other type refreshes only itself, and passes true where the first load in
			// onActivityCreated passes false.
			WarnFcJob.doUpdate(MyApp.getInstance(),mDisasterType,true);
		}
	}

	@Override
	public void onSetup() {

	}


	@Override
	public void onSetCity(String code) {

	}

}
