/*
 * Returns three tab titles and three content pane ids through getTitles and getTabIds. The arrays
 * are index-aligned, so the first title labels pane R.id.tab_major_one_hot. Construction goes to
 * BookStoreMajorBaseTabView, and show and hide are empty.
 */
package com.android.app.bookmall.component;

import android.widget.TabHost;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

public class BookStoreMajor1TabView extends BookStoreMajorBaseTabView {

	public static final String TAG		= "BookStoreMajor1TabView";

	protected String[] 			titles 		= { "热门推荐", "人气排行", "分类精选"};
	protected int[] 			tabIds 		= { R.id.tab_major_one_hot, R.id.tab_major_one_two,R.id.tab_major_one_three };

	public int[] getTabIds() {
		return tabIds;
	}

	public String[] getTitles() {
		return titles;
	}

	public BookStoreMajor1TabView(ActContext context, AppContext appContext,TabHost tabView) {
		super(context, appContext, tabView);
	}

	public void show() {
		
	}

	public void hide() {
		
	}
	
	

	
}
