/*
 * Three click handlers, one per tab position, each given the hosting activity and the clicked
 * view.
 */
package com.android.app.bookmall.context;

import android.app.Activity;
import android.view.View;

public interface BookMajorBaseTabOnclickListener {
	public void onClickOne(Activity activity,View view);
	public void onClickTwo(Activity activity,View view);
	public void onClickThree(Activity activity,View view);
}
