/*
 * Shows a list of forecast images one at a time in a zoomable view, with left and right arrows and
 * a play button that steps through the list. URLs, and optionally one time label per image, arrive
 * as semicolon-separated strings from the fragment arguments or setImageUrls. showImage picks the
 * entry at mPosition: an "http" URL is loaded through Universal Image Loader, and anything else
 * gets a per-type default drawable. When a load completes or falls back, updateNavigate sets the
 * arrows and the time label. Views are created in onCreateView and the loader in
 * onActivityCreated, and showImage needs both.
 */
package com.calrelix.nmefc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.view.PhotoView;

import java.math.BigInteger;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class ImageViewFragment extends Fragment implements OnClickListener {
	/**
	 * Message code for one playback step, handled by mHandler and removed to stop playback.
	 */
	public static final int HANDLE_PLAY = 0;
	private ScaleType mScaleType = ScaleType.CENTER_CROP;
	public Bitmap bmp;
	protected ImageLoader mImageLoader;
	/**
	 * Starts empty rather than null, so showImage sees "nothing set" until a setter or the "urls"
	 * argument fills it.
	 */
	public String[] mImageUrls = new String[0];
	/**
	 * Parallel to mImageUrls: entry i is the time label for image i, read through mPosition by
	 * temptime and windtime.
	 */
	public String[] mTime = new String[0];
	public int mPosition = 0;
	public boolean isPlay = false;
	public ImageView mLeftIv;
	public ImageView mRightIv;
	public TextView mDateTv;
	public TextView mNoImgTv;
	public ImageView mPlayIv;
	public String mType;
	public Date date;
	private Calendar c;
	private SimpleDateFormat mDateFormat;
	public PhotoView mPhotoView;
	private ProgressBar mProgress;
	DisplayImageOptions mOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setType(String type) {
		this.mType = type;
	}

	/**
	 * Creates an MD5 hex representation of the given URI
	 * 
	 * @param uri
	 * @return
	 */
	private static String uriToKey(URI uri) {
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance("MD5");

			byte[] md5bytes = messageDigest.digest(uri
					.toString().getBytes());
			return new BigInteger(1, md5bytes).toString(16);

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates an MD5 hex representation of the given string
	 * 
	 * @param uriKey
	 *            the string to hash
	 * @return
	 */
	private static String uriToName(String uriKey) {
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance("MD5");
			byte[] md5bytes = messageDigest.digest(uriKey.getBytes());
			return new BigInteger(1, md5bytes).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Both strings must be non-empty, or nothing changes, date included. Splitting on ";" turns
	 * "a.png;b.png" into two entries. showImage runs at once, so the view and loader must already
	 * exist.
	 */
	public void setImageUrls(String urls, String time, Date dates, String type) {
		if (!(TextUtils.isEmpty(urls) || TextUtils.isEmpty(time))) {
			this.mImageUrls = urls.split(";");
			this.mTime = time.split(";");
			this.date = dates;
			showImage();
		}
	}

	/**
	 * Leaves mTime and date as they were, so time labels may no longer line up with the new URLs.
	 */
	public void setImageUrls(String urls) {
		if (!(TextUtils.isEmpty(urls))) {
			this.mImageUrls = urls.split(";");
			showImage();
		}
	}

	public void setImageUrls(String[] urls) {
		this.mImageUrls = urls;
		showImage();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads two optional arguments: "urls" in the same semicolon format, and "scaleType" as a
		// ScaleType.
		Bundle bundle = getArguments();
		if (null != bundle) {
			String urls = bundle.getString("urls");
			if (!TextUtils.isEmpty(urls)) {
				mImageUrls = urls.split(";");
			}

			if (bundle.get("scaleType") != null) {
				setScaleType((ScaleType) bundle.get("scaleType"));
			}
		}

		// The formatter, loader, calendar and options are built here, before the showImage call
		// below. Any earlier showImage path that loads remotely or formats a time would find them
		// null.
		mDateFormat = new SimpleDateFormat(getString(R.string.format_time));
		mImageLoader = ImageLoader.getInstance();
		c = Calendar.getInstance();
		// Exact scaling, memory and disk caching, 2-byte RGB_565 pixels and a 300 ms fade-in.
		mOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
						new FadeInBitmapDisplayer(300))
				.build();
		showImage();
	}

	public void setScaleType(ScaleType scaleType) {
		mScaleType = scaleType;
		// Needs the view created; mPhotoView is null before onCreateView and after onDestroy.
		mPhotoView.setScaleType(mScaleType);
	}

	public void showImage() {
		// With no URLs the play button hides and the current image is left as it is.
		if (null == mImageUrls || mImageUrls.length == 0) {
			mPlayIv.setVisibility(View.GONE);
			return;
		}

		// Playing only makes sense with two or more images.
		mPlayIv.setVisibility(mImageUrls.length > 1 ? View.VISIBLE
				: View.GONE);

		// Positions past the end, such as after the right arrow on the last image, show nothing
		// new.
		if (mPosition < mImageUrls.length) {
			String url = mImageUrls[mPosition];
			// The prefix test also matches "https". Every other entry goes to the default image
			// without being loaded.
			if (url.startsWith("http")) {
				mNoImgTv.setVisibility(View.GONE);
				showRemoteImage(url);
			} else {
				mNoImgTv.setVisibility(View.VISIBLE);
				showLocalImage(url);
			}
		}
	}

	protected void updateNavigate() {
		// During playback both arrows hide. Otherwise, with 3 images at position 2, left shows and
		// right hides because 2 >= 3 - 1.
		if (isPlay) {
			mLeftIv.setVisibility(View.INVISIBLE);
			mRightIv.setVisibility(View.INVISIBLE);
		} else {
			mLeftIv.setVisibility(mPosition > 0 ? View.VISIBLE
					: View.INVISIBLE);
			mRightIv.setVisibility(mPosition >= mImageUrls.length - 1 ? View.INVISIBLE
					: View.VISIBLE);
		}
		
		// Refreshes the time label for the current position. Types other than temp and wind leave
		// it unchanged.
		if (!TextUtils.isEmpty(mType)) {
			if (mType.equals(MyApp.TYPE_TEMP)) {
				temptime();
			} else if (mType.equals(MyApp.TYPE_WIND)) {
				windtime();
			}
		} 
	}

	/**
	 * Subclasses may return another layout, but it must contain every id that initView looks up.
	 */
	public int getLayoutId() {
		return R.layout.fragment_image;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(getLayoutId(), container, false);
		initView(v);
		return v;

	}

	public void initView(View v) {
		mLeftIv = (ImageView) v.findViewById(R.id.left_btn);
		mLeftIv.setOnClickListener(this);
		mRightIv = (ImageView) v.findViewById(R.id.right_btn);
		mRightIv.setOnClickListener(this);
		mDateTv = (TextView) v.findViewById(R.id.date_tv);
		mPhotoView = (PhotoView) v.findViewById(R.id.image);
		mPhotoView.setScaleType(mScaleType);
		// Tapping the photo during playback pauses it. Taps at other times do nothing here.
		mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (isPlay) {
					doPause();
				}
			}
		});
		mProgress = (ProgressBar) v.findViewById(R.id.loading);

		mPlayIv = (ImageView) v.findViewById(R.id.play_btn);
		// Stays hidden until showImage finds more than one URL.
		mPlayIv.setVisibility(View.GONE);
		mPlayIv.setOnClickListener(this);
		mNoImgTv = (TextView) v.findViewById(R.id.no_img_tv);
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	private void showRemoteImage(String url) {
		// The spinner is shown before loading. onLoadingComplete hides it, and on failure
		// showDefaultImage does.
		mProgress.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(url)) {
			try {
				// On failure the listener falls back to the type's default image; on success it
				// refreshes arrows and time label.
				mImageLoader.displayImage(url, mPhotoView, mOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								showDefaultImage();
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								mProgress.setVisibility(View.GONE);
								updateNavigate();
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}

						});
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void showLocalImage(String url) {
		showDefaultImage();
	}

	protected void showDefaultImage() {
		mProgress.setVisibility(View.GONE);
		mNoImgTv.setVisibility(View.VISIBLE);
		// Temp and wind set a drawable plus a message that embeds the current time label. Wave
		// sets only the drawable, so the text keeps whatever it last held.
		if (MyApp.TYPE_TEMP.equals(mType)) {
			mPhotoView.setImageResource(R.drawable.temp_default);
			mNoImgTv.setText(getResources().getString(R.string.no_temp_img,
					temptime()));
		} else if (MyApp.TYPE_WAVE.equals(mType)) {
			mPhotoView.setImageResource(R.drawable.wave_default);
		} else if (MyApp.TYPE_WIND.equals(mType)) {
			mPhotoView.setImageResource(R.drawable.wind_default);
			mNoImgTv.setText(getResources().getString(R.string.no_wind_img,
					windtime()));
		}
		updateNavigate();
	}

	// Advances to the next image (wrapping to the first) and schedules the next step
	private void playImage() {
		// A negative position resets to 0 without redrawing. At the last index it wraps, so with 4
		// images position 3 becomes 0.
		if (mPosition < 0) {
			mPosition = 0;
		} else if (mPosition >= mImageUrls.length - 1) {
			mPosition = 0;
			showImage();
		} else {
			mPosition++;
			showImage();
		}
		// Reschedules itself, so playback continues until doPause or onDestroy removes the pending
		// message.
		mHandler.sendEmptyMessageDelayed(HANDLE_PLAY, 1500);
	}

	@Override
	public void onClick(View v) {
	// Left stops at 0. Right has no upper bound here and relies on showImage's range check and on
	// updateNavigate hiding the arrow at the end.
	if (v == mLeftIv) {
	mPosition--;
	if (mPosition < 0) {
	mPosition = 0;
	}
	showImage();
	} else if (v == mRightIv) {
	mPosition++;
	showImage();
	} else if (v == mPlayIv) {
	// Both play and pause reset to the first image. Play then advances before showing, so the
	// first frame shown is index 1.
	mPosition = 0;
	if (isPlay) {
	doPause();
	} else {
	doPlay();
	}
	}
	}

	public void doPlay() {
	playImage();
	mPlayIv.setImageResource(R.drawable.ic_pause);
	isPlay = true;
	}

	public void doPause() {
	// Removing the pending message ends the loop. showImage then redraws, and updateNavigate
	// brings the arrows back once isPlay is false.
	mHandler.removeMessages(HANDLE_PLAY);
	mPlayIv.setImageResource(R.drawable.ic_play);
	isPlay = false;
	showImage();
	}

	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
	 * fragment, and playImage runs there.
	 */
	private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	switch (msg.what) {
	case HANDLE_PLAY:
	playImage();
	break;
	default:
	break;
	}
	super.handleMessage(msg);
	};
	};

	// Shows the forecast time of the current image, offset from the base date by its hour value
	public String temptime() {
	String dd = "";
	// Without a time entry for the current position, the label is untouched and "" is returned.
	if (mTime != null && mTime.length != 0 && mPosition < mTime.length) {
	mDateTv.setVisibility(View.VISIBLE);
	String timele = mTime[mPosition];
	Date d = new Date();
	// The shared calendar is reset to the base date on every call, so offsets never stack. For
	// "30", d is date plus 30 hours. A value outside the list leaves d as the current time.
	c.setTime(date);
	if (timele.equals("0")) {
	d = date;

	} else if (timele.equals("6")) {
	c.add(Calendar.HOUR, 6);
	d = c.getTime();

	} else if (timele.equals("12")) {
	c.add(Calendar.HOUR, 12);
	d = c.getTime();

	} else if (timele.equals("18")) {
	c.add(Calendar.HOUR, 18);
	d = c.getTime();

	} else if (timele.equals("24")) {
	c.add(Calendar.DAY_OF_MONTH, 1);
	d = c.getTime();

	} else if (timele.equals("30")) {
	c.add(Calendar.HOUR, 30);
	d = c.getTime();

	} else if (timele.equals("36")) {
	c.add(Calendar.HOUR, 36);
	d = c.getTime();

	} else if (timele.equals("42")) {
	c.add(Calendar.HOUR, 42);
	d = c.getTime();

	} else if (timele.equals("48")) {
	c.add(Calendar.DAY_OF_MONTH, 2);
	d = c.getTime();

	} else if (timele.equals("54")) {
	c.add(Calendar.HOUR, 54);
	d = c.getTime();

	} else if (timele.equals("60")) {
	c.add(Calendar.HOUR, 60);
	d = c.getTime();

	} else if (timele.equals("66")) {
	c.add(Calendar.HOUR, 66);
	d = c.getTime();

	} else if (timele.equals("72")) {
	c.add(Calendar.DAY_OF_MONTH, 3);
	d = c.getTime();

	} else if (timele.equals("96")) {
	c.add(Calendar.DAY_OF_MONTH, 4);
	d = c.getTime();

	} else if (timele.equals("120")) {
	c.add(Calendar.DAY_OF_MONTH, 5);
	d = c.getTime();

	}
	// Formats with the pattern from R.string.format_time and appends the fixed suffix "20时".
	dd = mDateFormat.format(d) + "20时";
	mDateTv.setText(dd);
	}
	return dd;
	}

	public String windtime() {
	String dd = "";
	if (mTime != null && mTime.length != 0 && mPosition < mTime.length) {
	mDateTv.setVisibility(View.VISIBLE);
	// Shows the raw entry plus "小时", so "24" displays as "24小时".
	dd = mTime[mPosition] + "小时";
	mDateTv.setText(dd);
	}
	return dd;
	}

	@Override
	public void onDestroy() {
	super.onDestroy();
	// Stops playback first, then clears the memory cache of the shared ImageLoader instance, which
	// affects every user of that loader.
	mHandler.removeMessages(HANDLE_PLAY);
	ImageLoader.getInstance().clearMemoryCache();
	mPhotoView.setImageDrawable(null);
	mPhotoView = null;
	}

}
