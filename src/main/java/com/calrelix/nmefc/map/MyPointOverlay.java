/*
 * Abstract Baidu item overlay that shows a popup for a tapped item. Subclasses supply the popup
 * overlay, the view for an item and a tap callback. Tapping an item records it and shows its view
 * at the item's point, while tapping empty map hides the popup.
 */
package com.calrelix.nmefc.map;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 功能点图层
 */
public abstract class MyPointOverlay extends ItemizedOverlay {

	private OverlayItem mCurItem;

	public OverlayItem getCurrentItem() {
		return mCurItem;
	}

	public abstract PopupOverlay getPopupOverlay();

	public abstract View getCurPopupView(OverlayItem item);

	public MyPointOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
	}

	@Override
	public boolean onTap(int i) {
		OverlayItem item = getItem(i);
		onItemTap(item);

		// Recorded after onItemTap, so inside that callback getCurrentItem still returns the
		// previously tapped item.
		mCurItem = item;
		View view = getCurPopupView(item);
		PopupOverlay popupOverlay = getPopupOverlay();
		if (popupOverlay != null && view != null) {
			popupOverlay.showPopup(view, item.getPoint(), 32);
		}

		return true;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		PopupOverlay popupOverlay = getPopupOverlay();
		if (popupOverlay != null) {
			popupOverlay.hidePop();
		}
		return false;
	}

    public abstract void onItemTap(OverlayItem overlayItem);
}
