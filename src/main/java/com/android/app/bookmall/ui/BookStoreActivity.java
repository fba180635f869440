/*
 * Builds the book store screen in init. The header tab view is set up first; then two tab groups
 * in the featured area get their content views and are set up; finally six fixed sections are
 * drawn straight away. Every content view receives the same featured container and finds its own
 * block inside it by id.
 */
package com.android.app.bookmall.ui;

import android.view.View;
import android.widget.TabHost;

import com.android.app.bookmall.R;
import com.android.app.bookmall.component.BookStoreHeaderTabView;
import com.android.app.bookmall.component.BookStoreMajor1TabView;
import com.android.app.bookmall.component.BookStoreMajor1TwoView;
import com.android.app.bookmall.component.BookStoreMajor2OneView;
import com.android.app.bookmall.component.BookStoreMajor2ThreeView;
import com.android.app.bookmall.component.BookStoreMajor2TwoView;
import com.android.app.bookmall.component.BookStoreMajor3OneView;
import com.android.app.bookmall.component.BookStoreMajor3TabView;
import com.android.app.bookmall.component.BookStoreMajor3ThreeView;
import com.android.app.bookmall.component.BookStoreMajor3TwoView;
import com.android.app.bookmall.component.BookStoreMajor4OneView;
import com.android.app.bookmall.component.BookStoreMajor4ThreeView;
import com.android.app.bookmall.component.BookStoreMajor4TwoView;
import com.android.app.bookmall.context.BaseView;

/**
 * 书城：头部四个标签，精选页的四块内容
 */
public class BookStoreActivity extends BaseActivity {

	@Override
	protected int getLayoutViewId() {
		return R.layout.layout_bookstore;
	}

	@Override
	public void init() {
		new BookStoreHeaderTabView(this, this, (TabHost) findViewById(android.R.id.tabhost)).setup();
		View major = findViewById(R.id.tab_content_view_major);

		// content views are registered before setup, so the first current tab is drawn at once
		BookStoreMajor1TabView major1 = new BookStoreMajor1TabView(this, this,
				(TabHost) findViewById(R.id.inc_tab_bookstore_major_1));
		// The index is the tab's position within its group, counting from 0.
		major1.setTabContentBaseView(1, new BookStoreMajor1TwoView(this, this, major));
		major1.setup();

		BookStoreMajor3TabView major3 = new BookStoreMajor3TabView(this, this,
				(TabHost) findViewById(R.id.inc_tab_bookstore_major_3));
		// All three tabs of this group have content views, so whichever tab becomes current
		// redraws its own block.
		major3.setTabContentBaseView(0, new BookStoreMajor3OneView(this, this, major));
		major3.setTabContentBaseView(1, new BookStoreMajor3TwoView(this, this, major));
		major3.setTabContentBaseView(2, new BookStoreMajor3ThreeView(this, this, major));
		major3.setup();

		// These sections sit outside any tab group, so no tab change would start their first load;
		// each one fires its own request here.
		BaseView[] sections = {new BookStoreMajor2OneView(this, this, major), new BookStoreMajor2TwoView(this, this, major),
				new BookStoreMajor2ThreeView(this, this, major), new BookStoreMajor4OneView(this, this, major),
				new BookStoreMajor4TwoView(this, this, major), new BookStoreMajor4ThreeView(this, this, major)};
		for (BaseView section : sections) {
			section.refreshDraw();
		}
	}
}
