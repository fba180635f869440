/*
 * BookStoreMajor2BaseView subclass tied to the pane R.id.tab_major_2_one and the module code
 * "major2_new_info". Its constructor sets the inherited showLoading flag to false after the base
 * constructor returns.
 */
package com.android.app.bookmall.component;

import android.view.View;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

public class BookStoreMajor2OneView extends BookStoreMajor2BaseView {
	public static final String	TAG	= "BookStoreMajorView";

	
	public BookStoreMajor2OneView(ActContext context, AppContext appContext,View rootView) {
		super(context, appContext, rootView);
    	this.showLoading=false;
	}

	public int getSelfViewId() {
		return R.id.tab_major_2_one;
	}

	public String getModuleCode() {
		return "major2_new_info";
	}
	
}
