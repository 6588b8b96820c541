/*
 * Shows a sea-ice bulletin with a title, time, number, text, phone and an optional map image. On
 * activity creation it starts SeaIceFcJob and renders whatever MatineenvController already holds
 * for the sea-ice type. When the job later reports back through an EventSeaIceFcJob on the main
 * thread, the view is rendered again. Tapping the image opens ImageViewActivity with the URL, and
 * tapping the reload panel runs the job again with the force flag set. Images are stretched to
 * 360x220 by the nested StretchProcessor before display.
 */
package com.calrelix.nmefc.activity.matineenv;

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
import com.calrelix.nmefc.bean.OceanFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventSeaIceFcJob;
import com.calrelix.nmefc.jobs.SeaIceFcJob;
import com.calrelix.nmefc.util.NetworkUitls;

import java.text.SimpleDateFormat;

/**
 * 展示预警公告
 */
public class OceanFcFragment extends EventFragment implements View.OnClickListener , OnMenuCallbacks{
	private TextView mTimeTv, mNumberTv, mOutlinTv, mTitle1Tv, mPhoneTv;
	private ImageView mImageIv;
	private String mImageUrl;
	private LinearLayout mDetailslinear , mReloadlinear , mNoDataLinear ;

	protected ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * The job request and the controller lookup both use this type, so both address the same
	 * sea-ice data.
	 */
	private int mOceanType = OceanFcInfo.OceanType.TYPE_ICE;

	private OceanFcInfo mOceanFcInfo;


	/**
	 * Uses the default locale and time zone; the pattern writes the hour in 24-hour form.
	 */
	private SimpleDateFormat mDateFormate2 = new SimpleDateFormat("yyyy年MM月dd日HH时");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Status 0 shows the no-data panel and passes true to the refresh button state; status 1 hides
	 * it, passes false and renders again from the controller. Any other status is ignored.
	 */
	public void onEventMainThread(EventSeaIceFcJob event) {
		if(event.status == 0 ){
			mNoDataLinear.setVisibility(View.VISIBLE);
			MyApp.setRefreshActionButtonState(true);

		}else if(event.status == 1){
			mNoDataLinear.setVisibility(View.GONE);
			MyApp.setRefreshActionButtonState(false);
            updateView();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first request passes false for the force flag, while onRefresh passes true.
		SeaIceFcJob.doUpdate(MyApp.getInstance(), mOceanType, false);
		mImageLoader = ImageLoader.getInstance();
		// Options skip the memory cache but cache on disk, decode as RGB_565 (2 bytes per pixel),
		// stretch each bitmap to 360x220 before display and fade it in over 300 ms.
		mOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.preProcessor(new StretchProcessor(360,220))
		.displayer(new FadeInBitmapDisplayer(300))
		.build();

		// Renders stored data at once, before the job has reported.
		updateView();

	}
	public void updateView(){
		// The info is read again from the controller on each call rather than cached between
		// calls.
		mOceanFcInfo = MatineenvController.getSeaIceFcInfo(MyApp.getInstance(), mOceanType);
		if (mOceanFcInfo == null ){
			//无数据
			mDetailslinear.setVisibility(View.VISIBLE);
		}else{
			//有数据
			mDetailslinear.setVisibility(View.GONE);
			mReloadlinear.setVisibility(View.GONE);
			mTitle1Tv.setText(mOceanFcInfo.getTitle1());
			mTimeTv.setText(mDateFormate2.format(mOceanFcInfo.getTime()));
			mImageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// With no image URL, the image is hidden and mImageUrl is reset so that a stale URL is
			// not kept.
			if (TextUtils.isEmpty(mOceanFcInfo.getImageurl())) {
				mImageIv.setVisibility(View.GONE);
				mImageUrl = null;
			} else {
				mImageUrl = mOceanFcInfo.getImageurl();
				mImageIv.setVisibility(View.VISIBLE);
				try{
					if (!TextUtils.isEmpty(mImageUrl) ) {
						mImageLoader.displayImage(mImageUrl, mImageIv, mOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view)
							{
							}
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason)
							{
							}
							@Override
							public void onLoadingComplete(String imageUri, View view,
														  Bitmap loadedImage)
							{
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view)
							{
							}
						});
					}
				}catch(java.lang.OutOfMemoryError e){
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}

			}

			mNumberTv.setText(mOceanFcInfo.getNumber());
			// Concatenating with "" turns a null content into the text "null".
			mOutlinTv.setText(mOceanFcInfo.getContent()+"");
			mPhoneTv.setText(mOceanFcInfo.getTelephone());

		}

	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bulletin_fc,
				container, false);


		mNoDataLinear = (LinearLayout) v.findViewById(R.id.no_data);

		//加载失败
		mReloadlinear = (LinearLayout) v.findViewById(R.id.reload_linear);
		mReloadlinear.setOnClickListener(this);

		//详细信息
		mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);
		mTitle1Tv = (TextView) v.findViewById(R.id.title1_tv);
		mNumberTv = (TextView) v.findViewById(R.id.number_tv);
		mTimeTv = (TextView) v.findViewById(R.id.time_tv);

		mImageIv = (ImageView) v.findViewById(R.id.warn_image);
		mImageIv.setOnClickListener(this);
		mPhoneTv = (TextView) v.findViewById(R.id.warn_phone);
		mOutlinTv = (TextView) v.findViewById(R.id.outline_tv);
		// The single & evaluates both network calls even when the first returns false; the reload
		// panel appears only when both return true.
		if ((NetworkUitls.Initial(MyApp.getInstance())) & (NetworkUitls.noNetworkTips(MyApp.getInstance()))) {
            //断网
            mReloadlinear.setVisibility(View.VISIBLE);
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		if (v == mImageIv ){
			Intent intent = new Intent();
			// A null mImageUrl is passed on as the string "null".
			intent.putExtra("urls", mImageUrl+"");
			intent.putExtra("image_name", mOceanFcInfo.getTitle1() + getString(R.string.map));
			intent.setClass(getActivity(), ImageViewActivity.class);
			getActivity().startActivity(intent);
		}else if (v == mReloadlinear){
			// A reload tap behaves the same as the refresh menu action.
			this.onRefresh();
		}
	}



	@Override
	public void onShare() {

	}

	@Override
	public void onRefresh() {
        SeaIceFcJob.doUpdate(MyApp.getInstance(), mOceanType, true);
	}

	@Override
	public void onSetup() {

	}

	@Override
	public void onSetCity(String code) {

	}
	/**
	 * Stretches to exactly newWidth x newHeight, ignoring aspect ratio. For example, 720x440
	 * scales by 0.5 and 0.5, and 1000x220 scales by 0.36 and 1.0. The input bitmap is recycled unless
	 * it is the one returned (already that size), so callers must use only the returned one.
	 */
	public class StretchProcessor implements BitmapProcessor {

		int newWidth,
		newHeight;

		public StretchProcessor(int w,int h ) {
			newWidth = w;
			newHeight = h;
		}

		@Override
		public Bitmap process(Bitmap bitmap) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Float division yields a scale factor per axis, so width and height are scaled
			// independently.
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// Filtering is enabled, so the scaled pixels are interpolated rather than sampled from
			// the nearest pixel.
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			if (bitmap != null && bitmap != resizedBitmap && !bitmap.isRecycled())
				bitmap.recycle();
			return resizedBitmap;
		}

	}
	
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Clears the drawable and drops the view reference when the fragment is destroyed.
	        mImageIv.setImageDrawable(null);
	        mImageIv = null;
	    }
}
