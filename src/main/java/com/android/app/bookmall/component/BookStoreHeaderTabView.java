/*
 * Builds a four-tab book-store header on a supplied TabHost and keeps one indicator image visible,
 * on the selected tab. setup must run first. It inflates one indicator view per entry of tabIds
 * and gives each the id index+1. It then registers this object for tab changes and for each
 * indicator's clicks, and selects tab 0. A click turns the view id back into an index and goes
 * through setSelectTag, which moves the indicator and switches the host's current tab. When the
 * host reports a change, the BaseView registered for that index redraws.
 */
package com.android.app.bookmall.component;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;
import com.android.app.bookmall.context.BaseView;
import com.android.app.bookmall.context.BookHeaderTabOnclickListener;
import com.android.app.bookmall.context.BookViewer;
import com.android.app.open.util.AndroidUtils;
import com.android.app.open.util.OpenLog;
import com.android.app.open.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class BookStoreHeaderTabView implements BookHeaderTabOnclickListener,View.OnClickListener,TabHost.OnTabChangeListener,BookViewer{

    protected Activity context;
    protected AppContext appContext;
    protected TabHost tabHost;
    protected TabWidget mTabWidget;
    
    /**
     * Index of the tab whose indicator is showing. It is -1 until the first setSelectTag call, so
     * that call has no previous indicator to hide.
     */
    protected int 		preViewTag=-1;
    /**
     * Tab labels, also used as the TabSpec tags. onTabChanged matches the reported tag against
     * this array to recover the index, so entries must stay distinct and line up with tabIds.
     */
    protected String[] 		titles 	={"精选",	"排行",	"分类",	"搜索"};   
    /**
     * Content views keyed by tab index, filled by setTabContentBaseView. A tab with no entry is
     * skipped when it changes.
     */
    protected Map<Integer, BaseView> tabViewMap   =new HashMap<Integer, BaseView>();
    /**
     * Content pane ids, one per title. Its length bounds both loops in setup.
     */
    protected int[] 	tabIds 	={R.id.tab_content_view_major,R.id.tab_content_view_sort,R.id.tab_content_view_type,R.id.tab_content_view_search};
    
    public static final String TAG="BookStoreHeaderTabView";
    
    
    public BookStoreHeaderTabView(ActContext context,AppContext appContext,TabHost tabView){
    	
        this.context		=context.getBaseActivity();
        this.appContext		=appContext;
        this.tabHost		=tabView;
    }
    
    public void setup(){
    	tabHost.setup();
		tabHost.setOnTabChangedListener(this);
		
        mTabWidget=tabHost.getTabWidget();
        
        for(int i=0;i<tabIds.length;i++){
            View view=LayoutInflater.from(context).inflate(R.layout.list_tab_in_bookstore_item, null);
            // Ids 1..4 are what onClick switches on: index 0 gets id 1, so the id minus one is the
            // tab index.
            view.setId(i+1);
            TextView txtTabView=(TextView) view.findViewById(R.id.tab_in_bookstore);
            txtTabView.setText(titles[i]);
            
            TabHost.TabSpec tabSpec=tabHost.newTabSpec(titles[i])
                    .setIndicator(view)
                    .setContent(tabIds[i]);
            tabHost.addTab(tabSpec);
        }
        // Runs after every addTab, so the TabWidget child for each index exists. It replaces the
        // click listener the widget gave each indicator, so a tap reaches onClick here.
        for(int i=0;i<tabIds.length;i++){
            mTabWidget.getChildAt(i).setOnClickListener(this);
            
        }
        // preViewTag is still -1, so only tab 0's indicator is shown. The host already sits on tab
        // 0 after the first addTab, so setCurrentTab is skipped.
        this.setSelectTag(0);//default select
    }
    
    /**
     * Finds the index whose title equals the reported tag and asks the view registered there to
     * redraw. A tag with no match, or an index with no view, does nothing.
     */
    public void onTabChanged(String tabId){
    		Log.d(TAG, "onTabChanged->"+tabId);
    		for(int i=0;i<titles.length;i++){
    			String title=titles[i];
    			if(StringUtils.equals(tabId, title)){
    				BaseView view=tabViewMap.get(i);
    				if(view!=null){
    					view.refreshDraw();
    				}
    			}
    		}
    } 

    //fire on click event
	public void onClickMajor(Activity context, View view) {
		OpenLog.d(TAG, "onClickMajor");
		this.setSelectTag(0);
	}

	public void onClickRank(Activity context, View view) {
		OpenLog.d(TAG, "onClickRank");
		this.setSelectTag(1);
	}

	public void onClickCatagory(Activity context, View view) {
		OpenLog.d(TAG, "onClickCatagory");
		this.setSelectTag(2);
	}

	public void onClickSearch(Activity context, View view) {
		OpenLog.d(TAG, "onClickSearch");
		this.setSelectTag(3);
	}
	
	/**
	 * Registers the view that onTabChanged refreshes for this index. A second call for the same
	 * index replaces the first.
	 */
	public void setTabContentBaseView(int index ,BaseView baseView){
		tabViewMap.put(index, baseView);
	}

	/**
	 * show and hide have empty bodies, so this header does nothing when asked to show or hide.
	 */
	public void show() {
		
	}

	public void hide() {
		
	}

	/**
	 * tag must be a child index of the widget (0..3 here). The previous indicator is hidden before
	 * the new one is shown, so at most one indicator stays visible.
	 */
	public void setSelectTag(int tag) {
		
		if(this.preViewTag>=0){
			View preTabView =mTabWidget.getChildAt(this.preViewTag);
			ImageView preTabIndicator = (ImageView) preTabView.findViewById(R.id.img_tab_indicator_in_bookstore);
			AndroidUtils.invisibleView(preTabIndicator);
		}
		
		View tabView =mTabWidget.getChildAt(tag);
		ImageView tab_indicator = (ImageView) tabView.findViewById(R.id.img_tab_indicator_in_bookstore);
		AndroidUtils.visibleView(tab_indicator);
		
		this.preViewTag=tag;
		
		// When the tab does change, the host calls onTabChanged, which refreshes that tab's
		// registered view.
		if (this.tabHost.getCurrentTab()!=tag) {
			this.tabHost.setCurrentTab(tag);
		}
	}

	/**
	 * For example, tapping the third tab (id 3) calls onClickCatagory, which selects index 2.
	 * preViewTag then becomes 3-1=2, the same value setSelectTag stored.
	 */
	public void onClick(View view) {
		Log.d(TAG, "onClick->"+view.getId());
		int id	=view.getId();
		switch(id){
			case 1 : this.onClickMajor(context, view);break;
			case 2 : this.onClickRank(context, view);break;
			case 3 : this.onClickCatagory(context, view);break;
			case 4 : this.onClickSearch(context, view);break;
		}
		this.preViewTag =id-1;
	}

}
