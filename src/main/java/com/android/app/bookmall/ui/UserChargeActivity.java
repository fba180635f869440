/*
 * Pairs each charge tab's content area with a period tag and registers one list view per tab
 * before setup. Tab i gets ids[i] and tags[i], so tab 0 lists this week's charges. The tags array
 * holds three entries, so getTabIds must not return more than three ids.
 */
package com.android.app.bookmall.ui;

import android.widget.TabHost;

import com.android.app.bookmall.R;
import com.android.app.bookmall.component.UserChargeListView;
import com.android.app.bookmall.component.UserChargeTabView;

/**
 * 充值记录：本周、本月、更早三个标签
 */
public class UserChargeActivity extends BaseActivity {

	@Override
	protected int getLayoutViewId() {
		return R.layout.layout_charge;
	}

	@Override
	public void init() {
		UserChargeTabView tabView = new UserChargeTabView(this, this, (TabHost) findViewById(android.R.id.tabhost));
		int[] ids = tabView.getTabIds();
		int[] tags = {UserChargeListView.TAG_WEEK, UserChargeListView.TAG_MONTH, UserChargeListView.TAG_EARLIER};
		for (int i = 0; i < ids.length; i++) {
			tabView.setTabContentBaseView(i, new UserChargeListView(this, this, getWindow().getDecorView(), ids[i], tags[i]));
		}
		// registered before setup, so the first tab lists its charges at once
		tabView.setup();
	}
}
