/*
 * STAND-IN written for this project: replaces the Baidu map SDK's PopupClickListener. It is not
 * the Baidu SDK.
 */
package com.baidu.mapapi.map;

/** Told when the shown popup of a {@link PopupOverlay} is tapped (index 0 for a view popup). */
public interface PopupClickListener {
    void onClickedPopup(int index);
}
