/*
 * Content view that ties the pane R.id.inc_tab_major_4_two to the module code "major4_two_info".
 * Both methods override the base class, and construction is passed unchanged.
 */
package com.android.app.bookmall.component;

import android.view.View;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

public class BookStoreMajor4TwoView extends BookStoreMajorBaseContentView{
	
	public static final String TAG="BookStoreMajor3TwoView";
	
	public BookStoreMajor4TwoView(ActContext context, AppContext appContext,View rootView) {
		super(context, appContext, rootView);
	}

	@Override
	public int getSelfViewId() {
		return R.id.inc_tab_major_4_two;
	}

	@Override
	public String getModuleCode() {
		return "major4_two_info";
	}

}
