/*
 * Click handlers for the four header tabs of the book store; each receives the activity and the
 * tapped view.
 */
package com.android.app.bookmall.context;

import android.app.Activity;
import android.view.View;

/**
 * 书城头部四个标签的点击
 */
public interface BookHeaderTabOnclickListener {
	public void onClickMajor(Activity context, View view);
	public void onClickRank(Activity context, View view);
	public void onClickCatagory(Activity context, View view);
	public void onClickSearch(Activity context, View view);
}
