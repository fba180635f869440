/*
 * BookStoreMajor2BaseView subclass that ties the pane R.id.tab_major_2_three to the module code
 * "major2_three_info". Construction is passed unchanged to the base constructor.
 */
package com.android.app.bookmall.component;

import android.view.View;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

public class BookStoreMajor2ThreeView extends BookStoreMajor2BaseView {
	
	public static final String TAG="BookStoreMajor2ThreeView";
	
	public BookStoreMajor2ThreeView(ActContext context, AppContext appContext,View rootView) {
		super(context, appContext, rootView);
	}
	
	public int getSelfViewId() {
		return R.id.tab_major_2_three;
	}

	public String getModuleCode() {
		return "major2_three_info";
	}
	
}
