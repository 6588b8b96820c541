/*
 * Adds a caption and a tap action to the base image fragment. updateView rewinds to the first
 * picture and shows or hides the caption label. A tap on the photo either pauses playback or hands
 * every url, joined by ';', together with the name to ImageViewActivity.
 */
package com.calrelix.nmefc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * ImageViewFragment for a set of pictures with a name (the introduction screens): subclasses set
 * mImageUrls and mImageName, then call updateView. The name labels the pictures; tapping a
 * picture while not playing opens them full screen in ImageViewActivity.
 * It does not register on EventBus: its subclasses do.
 */
public class ImageSwitchViewFragment extends ImageViewFragment {

	/**
	 * Empty by default, which hides the label in updateView.
	 */
	public String mImageName = "";

	/**
	 * Shows mImageUrls from the first picture, labelled with mImageName.
	 */
	public void updateView() {
		// Reset before showImage so a new set always opens at its first picture, not at an index
		// left over from the last set.
		mPosition = 0;
		showImage();
		mDateTv.setText(mImageName);
		// GONE rather than INVISIBLE, so an empty name takes up no space.
		mDateTv.setVisibility(TextUtils.isEmpty(mImageName) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// While playing, a tap only pauses; a second tap then opens the full-screen
				// viewer.
				if (isPlay) {
					doPause();
				} else if (mImageUrls != null && mImageUrls.length > 0) {
					Intent intent = new Intent(getActivity(), ImageViewActivity.class);
					intent.putExtra("urls", TextUtils.join(";", mImageUrls));
					intent.putExtra("image_name", mImageName);
					startActivity(intent);
				}
			}
		});
	}
}
