/*
 * Content view that ties the pane R.id.inc_tab_major_3_three to the module code
 * "major3_three_info". Construction is passed unchanged to the base constructor.
 */
package com.android.app.bookmall.component;

import android.view.View;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

public class BookStoreMajor3ThreeView extends BookStoreMajorBaseContentView{
	
	public static final String TAG="BookStoreMajor3TwoView";
	
	public BookStoreMajor3ThreeView(ActContext context, AppContext appContext,View rootView) {
		super(context, appContext, rootView);
	}
	
	public int getSelfViewId() {
		return R.id.inc_tab_major_3_three;
	}

	public String getModuleCode() {
		return "major3_three_info";
	}
	
}
