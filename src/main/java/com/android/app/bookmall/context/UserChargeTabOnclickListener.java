/*
 * Click handlers for the three charge-history tabs, one per tab, each given the activity and the
 * tapped view.
 */
package com.android.app.bookmall.context;

import android.app.Activity;
import android.view.View;

/**
 * 充值记录三个标签的点击
 */
public interface UserChargeTabOnclickListener {
	public void onClickOne(Activity context, View view);
	public void onClickTwo(Activity context, View view);
	public void onClickThree(Activity context, View view);
}
