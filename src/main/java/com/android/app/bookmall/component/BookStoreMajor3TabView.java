/*
 * Supplies three category titles and their pane ids, index-aligned, through getTitles and
 * getTabIds. The first title pairs with R.id.inc_tab_major_3_one. Construction is passed unchanged
 * to BookStoreMajorBaseTabView.
 */
package com.android.app.bookmall.component;

import android.widget.TabHost;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

public class BookStoreMajor3TabView  extends BookStoreMajorBaseTabView{

	public static final String TAG		= "BookStoreMajor3TabView";

	protected String[] 			titles 		= { "都市言情", "玄幻奇幻", "穿越现代"};
	protected int[] 			tabIds 		= { R.id.inc_tab_major_3_one, R.id.inc_tab_major_3_two, R.id.inc_tab_major_3_three };
	
	public BookStoreMajor3TabView(ActContext context, AppContext appContext,TabHost tabView) {
		super(context, appContext, tabView);
	}

	public int[] getTabIds() {
		return this.tabIds;
	}

	public String[] getTitles() {
		return this.titles;
	}

}
