/*
 * Content view of the BookStoreMajorBaseContentView family that ties the pane
 * R.id.tab_major_one_two to the module code "major1_pop_info". All construction is passed
 * unchanged to the base constructor.
 */
package com.android.app.bookmall.component;

import android.view.View;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

public class BookStoreMajor1TwoView extends BookStoreMajorBaseContentView{
	
	public static final String TAG="BookStoreMajor1TwoView";
	
	public BookStoreMajor1TwoView(ActContext context, AppContext appContext,View rootView) {
		super(context, appContext, rootView);
	}
	
	public int getSelfViewId() {
		return R.id.tab_major_one_two;
	}

	public String getModuleCode() {
		return "major1_pop_info";
	}
	
}
