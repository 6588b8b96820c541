/*
 * Saves, reads and combines PNG pictures under the external storage root, and hands them to the
 * system share chooser. The usual path is MyshareMsg. GetandSaveCurrentImage draws the activity's
 * window into the fixed SCREEN file, then shareMsg attaches that file if it exists, or else falls
 * back to a text-only share. doodle stands apart: it lays a map picture over a screen picture, for
 * screens where the map is missing from a window capture.
 */
package com.calrelix.nmefc.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.calrelix.nmefc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures on the SD card and sharing them. Every path given here is relative to the SD card
 * root (e.g. "/Screen_1.png").
 */
public class BitmapUtils {
	/**
	 * The one screen-capture file. Each capture overwrites the last, and shareMsg reads it back
	 * through this same relative path.
	 */
	private static final String SCREEN = "/Screen_1.png";

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * @return the folder that downloaded archives go to (the caller creates it)
	 */
	public static String getDownloadSDCardPath() {
		// Plain string concatenation onto the storage root, so the result has no trailing slash.
		return getSDCardPath() + "/download";
	}

	/**
	 * Writes the bitmap as PNG to the path under the SD card, creating its folder.
	 */
	public static void saveBitmap(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = new File(getSDCardPath() + path);
		// The result of mkdirs is ignored. If the folder cannot be made, the stream open below
		// throws, and that failure is only logged.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The quality value of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			Log.w("BitmapUtils", "cannot save " + file, e);
		} finally {
			// The stream is closed here so the file handle is released even when compress or flush
			// throws.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return the picture at the path under the SD card, or null when there is none
	 */
	public static Bitmap readBitmap(String path) {
		return BitmapFactory.decodeFile(getSDCardPath() + path);
	}

	/**
	 * Draws the map picture onto the screen picture, at the bottom and centred across, where the
	 * map views sit on their screens (a map view draws nothing into a screen capture of its own).
	 *
	 * @return a new picture of the screen's size; the map alone when there is no screen picture
	 */
	public static Bitmap doodle(Bitmap screen, Bitmap map) {
		if (screen == null) {
			return map;
		}
		Bitmap out = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(screen, 0, 0, null);
		if (map != null) {
			// Example: a 1080x1920 screen with a 1080x1200 map puts the map at x 0, y 720. A map
			// wider than the screen gets a negative x and is cut off equally on both sides.
			canvas.drawBitmap(map, (screen.getWidth() - map.getWidth()) / 2f,
					screen.getHeight() - map.getHeight(), null);
		}
		return out;
	}

	/**
	 * Captures the activity's window (action bar included) into "/Screen_1.png".
	 */
	public static void GetandSaveCurrentImage(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// A window that has not been laid out yet has zero size, and createBitmap rejects a zero
		// width or height, so nothing is captured or saved in that case.
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			return;
		}
		// Lays the window out again first, so views just made visible (the share banner) are drawn.
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		saveBitmap(SCREEN, bitmap);
	}

	/**
	 * Sends msgTitle and msgText, and the picture at imgPath when it exists, through the share
	 * chooser. from names the screen the share comes from.
	 */
	public static void shareMsg(Activity activity, String from, String msgTitle, String msgText, String imgPath) {
		Log.d("BitmapUtils", "share from " + from);
		Intent intent = new Intent(Intent.ACTION_SEND);
		File file = imgPath == null ? null : new File(getSDCardPath() + imgPath);
		// isFile is false for a missing path or a folder. In that case the text alone is shared as
		// text/plain.
		if (file != null && file.isFile()) {
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
	}

	/**
	 * Shares the activity's screen with the message.
	 */
	public static void MyshareMsg(Activity activity, String msg) {
		// The capture runs first so that shareMsg finds the current screen in SCREEN. from is the
		// activity's simple class name and is used only in the log.
		GetandSaveCurrentImage(activity);
		shareMsg(activity, activity.getClass().getSimpleName(), activity.getString(R.string.forecast), msg, SCREEN);
	}
}
