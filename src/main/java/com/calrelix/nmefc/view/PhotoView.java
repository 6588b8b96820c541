/*
 * Subclasses the library PhotoView to carry the display matrix across picture changes. Both
 * setters read the current matrix before the superclass swaps the picture. They then apply it
 * again relative to the new picture's fitted matrix.
 */
package com.calrelix.nmefc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The zoomable picture view (uk.co.senab.photoview) of the image screens. By default a new
 * picture (the next frame) keeps the zoom and position of the one it replaces; after
 * setWhetherUpdate(true) each new picture is shown afresh, fitted by the scale type.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
	/**
	 * False by default, so zoom is kept unless setWhetherUpdate(true) was called.
	 */
	private boolean mWhetherUpdate;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public PhotoView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public void setWhetherUpdate(boolean whetherUpdate) {
		mWhetherUpdate = whetherUpdate;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// ImageView clears its drawable before setImageDrawable here, so the zoom is read first.
		Matrix shown = shownMatrix();
		super.setImageBitmap(bm);
		keep(shown);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Matrix shown = shownMatrix();
		super.setImageDrawable(drawable);
		keep(shown);
	}

	/**
	 * @return the matrix the current picture is drawn with, when it is to be kept
	 */
	private Matrix shownMatrix() {
		// Returns null, meaning keep nothing, when updates are forced or when no picture has been
		// shown yet.
		return mWhetherUpdate || getDrawable() == null ? null : getDisplayMatrix();
	}

	/**
	 * The new picture comes fitted (its zoom reset); the kept zoom is applied on top of that fit.
	 */
	private void keep(Matrix shown) {
		// After a null bitmap getDrawable is null, so nothing is applied and the view stays empty.
		if (shown != null && getDrawable() != null) {
			Matrix fit = new Matrix();
			getDisplayMatrix().invert(fit);
			// preConcat multiplies shown × inverse(fit), so the inverse fit acts on points before
			// the old transform does.
			shown.preConcat(fit);
			setDisplayMatrix(shown);
		}
	}
}
