/*
 * Builds a row of tabs in a TabHost and keeps a small indicator image visible only under the
 * selected tab. setup() must run after the setTabContentBaseView calls. It adds one tab per id,
 * titled from getTitles at the same index, makes this the click listener of every indicator and
 * selects tab 0. A tap on an indicator maps its view id to onClickOne, Two or Three, which call
 * setSelectTag. That moves the indicator image and switches the TabHost, whose change event then
 * redraws the content view registered for that tab's index.
 */
package com.android.app.bookmall.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;
import com.android.app.bookmall.context.BaseView;
import com.android.app.bookmall.context.BookMajorBaseTabOnclickListener;
import com.android.app.bookmall.context.TabViewer;
import com.android.app.open.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 精选页内的三标签视图：标签取自getTitles()与getTabIds()，只显示当前标签的指示，
 * 标签成为当前时重绘为它登记的内容视图
 */
public abstract class BookStoreMajorBaseTabView implements TabViewer, BookMajorBaseTabOnclickListener,
		View.OnClickListener, TabHost.OnTabChangeListener {

	protected Activity context;
	protected AppContext appContext;
	protected TabHost tabHost;
	protected TabWidget mTabWidget;
	/**
	 * -1 means that no tab has been selected yet, so the first setSelectTag has no old indicator
	 * to hide.
	 */
	protected int preViewTag = -1;
	/**
	 * Keyed by tab index from 0, matching positions in getTitles and getTabIds.
	 */
	protected Map<Integer, BaseView> tabViewMap = new HashMap<Integer, BaseView>();

	public BookStoreMajorBaseTabView(ActContext context, AppContext appContext, TabHost tabView) {
		this.context = context.getBaseActivity();
		this.appContext = appContext;
		this.tabHost = tabView;
	}

	public abstract int[] getTabIds();

	public abstract String[] getTitles();

	public void setup() {
		tabHost.setup();
		// The listener is set before any tab is added, so the TabHost's switch to the first tab
		// during addTab already reaches onTabChanged and draws a view registered for index 0.
		tabHost.setOnTabChangedListener(this);
		mTabWidget = tabHost.getTabWidget();
		// getTabIds and getTitles must be the same length; only the first three indicators can
		// react to taps, because onClick maps ids 1 to 3 only.
		for (int i = 0; i < getTabIds().length; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.list_tab_in_major_item, null);
			// ids 1..n map a tapped indicator back to its tab
			view.setId(i + 1);
			((TextView) view.findViewById(R.id.txt_tab_in_major_1)).setText(getTitles()[i]);
			tabHost.addTab(tabHost.newTabSpec(getTitles()[i]).setIndicator(view).setContent(getTabIds()[i]));
		}
		for (int i = 0; i < getTabIds().length; i++) {
			mTabWidget.getChildAt(i).setOnClickListener(this);
		}
		// The TabHost already made tab 0 current while the first tab was added, so this call
		// mostly shows its indicator and skips setCurrentTab.
		setSelectTag(0);
	}

	/**
	 * tabId is the title used in newTabSpec, so titles must be distinct; the matching index
	 * selects the view to redraw, and tabs with no registered view are skipped.
	 */
	public void onTabChanged(String tabId) {
		for (int i = 0; i < getTitles().length; i++) {
			BaseView view = tabViewMap.get(i);
			if (getTitles()[i].equals(tabId) && view != null) {
				view.refreshDraw();
			}
		}
	}

	public void onClickOne(Activity activity, View view) {
		setSelectTag(0);
	}

	public void onClickTwo(Activity activity, View view) {
		setSelectTag(1);
	}

	public void onClickThree(Activity activity, View view) {
		setSelectTag(2);
	}

	public void onClick(View view) {
		// These ids were given to the indicators in setup; any other id is ignored.
		switch (view.getId()) {
			case 1 : onClickOne(context, view); break;
			case 2 : onClickTwo(context, view); break;
			case 3 : onClickThree(context, view); break;
		}
	}

	public int getSelectedTag() {
		return preViewTag;
	}

	public void setTabContentBaseView(int tab, BaseView baseView) {
		tabViewMap.put(tab, baseView);
	}

	public void setSelectTag(int tag) {
		// The image under the previous tab is hidden before it is shown under the new one; tag
		// must be a valid tab index or the child lookup fails.
		if (preViewTag >= 0) {
			AndroidUtils.invisibleView(mTabWidget.getChildAt(preViewTag).findViewById(R.id.img_tab_in_major_1));
		}
		AndroidUtils.visibleView(mTabWidget.getChildAt(tag).findViewById(R.id.img_tab_in_major_1));
		preViewTag = tag;
		// This avoids a redundant switch when the TabHost is already on that tab, as it is right
		// after setup.
		if (tabHost.getCurrentTab() != tag) {
			tabHost.setCurrentTab(tag);
		}
	}

	public void show() {
	}

	public void hide() {
	}
}
