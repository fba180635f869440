/*
 * Content view that ties the pane R.id.inc_tab_major_3_one to the module code "major3_one_info".
 * Its constructor sets the inherited showLoading flag to false once the base constructor has run.
 */
package com.android.app.bookmall.component;

import android.view.View;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

public class BookStoreMajor3OneView extends BookStoreMajorBaseContentView{
	
	public static final String TAG="BookStoreMajor3OneView";
	
	public int getSelfViewId() {
		return R.id.inc_tab_major_3_one;
	}

	public String getModuleCode() {
		return "major3_one_info";
	}
	
	public BookStoreMajor3OneView(ActContext context, AppContext appContext,View rootView) {
		super(context, appContext, rootView);
    	this.showLoading=false;
    	
	}

}
