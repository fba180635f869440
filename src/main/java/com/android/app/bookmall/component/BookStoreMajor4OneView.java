/*
 * Content view that ties the pane R.id.inc_tab_major_4_one to the module code "major4_one_info".
 * Its constructor sets the inherited showLoading flag to false after the base constructor runs.
 */
package com.android.app.bookmall.component;

import android.view.View;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

public class BookStoreMajor4OneView extends BookStoreMajorBaseContentView{
	
	public static final String TAG="BookStoreMajor3OneView";
	
	public BookStoreMajor4OneView(ActContext context, AppContext appContext,View rootView) {
		super(context, appContext, rootView);
    	this.showLoading=false;
	}

	@Override
	public int getSelfViewId() {
		return R.id.inc_tab_major_4_one;
	}

	@Override
	public String getModuleCode() {
		return "major4_one_info";
	}
	
}
