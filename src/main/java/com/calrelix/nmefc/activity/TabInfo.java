/*
 * Plain holder for one tab: a tag, a title, an icon resource, a fragment class, arguments, and a
 * fragment field filled in later by callers. Only args and fragment can be reassigned after
 * construction.
 */
package com.calrelix.nmefc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 
 * Tab信息类，包含Icon、Text、Fragment等
 * 
 */
public class TabInfo {
	/** Fragment 名字 */
	public final String tag;
	/** Fragment 类名 */
	public final Class<?> clss;
	/** Fragment 之间传递的数据 */
	public Bundle args;
	/** Fragment 的文字 */
	public final String title;
	/** 默认icon  */
	public final int iconRes;
	/** Fragment 实体 */
	public Fragment fragment;
	
	/**
	 * Title is the tag and iconRes is -1, as in every constructor without an icon.
	 */
	public TabInfo(String _tag, Class<?> _class, Bundle _args) {
		this.tag = _tag;
		this.title = _tag;
		this.iconRes = -1;
		this.clss = _class;
		this.args = _args;
	}
	
	public TabInfo(String _tag, int _iconRes, Class<?> _class, Bundle _args) {
		this.tag = _tag;
		this.title = _tag;
		this.iconRes = _iconRes;
		this.clss = _class;
		this.args = _args;
	}
	
	/**
	 * Separate title, no icon.
	 */
	public TabInfo(String _tag, String _title, Class<?> _class, Bundle _args) {
		this.tag = _tag;
		this.title = _title;
		this.iconRes = -1;
		this.clss = _class;
		this.args = _args;
	}
	
	/**
	 * Sets every final field explicitly. The fragment starts null in all four constructors.
	 */
	public TabInfo(String _tag, String _title, int _iconRes, Class<?> _class, Bundle _args) {
		this.tag = _tag;
		this.title = _title;
		this.iconRes = _iconRes;
		this.clss = _class;
		this.args = _args;
	}
}
