/*
 * Builds a three-tab charge-history header on a supplied TabHost and keeps one indicator image
 * visible on the selected tab. Titles and pane ids come from getTitles and getTabIds. setup
 * inflates one indicator per id, with view id index+1. It then registers this object for tab
 * changes and for each indicator's clicks, and selects tab 0. Clicks go through setSelectTag,
 * which swaps indicators and switches tabs. A tab change asks the BaseView stored for that index
 * to redraw.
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
import com.android.app.bookmall.context.BookViewer;
import com.android.app.bookmall.context.UserChargeTabOnclickListener;
import com.android.app.open.util.AndroidUtils;
import com.android.app.open.util.OpenLog;
import com.android.app.open.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserChargeTabView implements UserChargeTabOnclickListener,View.OnClickListener,TabHost.OnTabChangeListener,BookViewer{

    protected Activity context;
    protected AppContext appContext;
    protected TabHost tabHost;
    protected TabWidget mTabWidget;
    
    /**
     * Index of the tab whose indicator is showing. It is -1 until setup's setSelectTag(0), so that
     * first call has nothing to hide.
     */
    protected int 		preViewTag=-1;
    /**
     * Views keyed by tab index, filled by setTabContentBaseView and read in onTabChanged.
     */
    protected Map<Integer, BaseView> tabViewMap   =new HashMap<Integer, BaseView>();
    
    public static final String TAG="UserChargeTabView";
    
    public UserChargeTabView(ActContext context,AppContext appContext,TabHost tabView){
    	
        this.context		=context.getBaseActivity();
        this.appContext		=appContext;
        this.tabHost		=tabView;
    }
    
    public void setup(){
    	tabHost.setup();
		tabHost.setOnTabChangedListener(this);
		
        mTabWidget=tabHost.getTabWidget();
        
        for(int i=0;i<getTabIds().length;i++){
            View view=LayoutInflater.from(context).inflate(R.layout.list_tab_in_charge_item, null);
            // onClick relies on these ids: index 0 gets id 1, index 2 gets id 3.
            view.setId(i+1);
            TextView txtTabView=(TextView) view.findViewById(R.id.txt_tab_in_major_1);
            txtTabView.setText(getTitles()[i]);
            
            ImageView imgView=(ImageView) view.findViewById(R.id.img_tab_in_major_1);
            
            // Shows the first indicator at inflation. The setSelectTag(0) at the end of setup
            // would show it as well.
            if (i==0) {
            	AndroidUtils.visibleView(imgView);
			}
            
            TabHost.TabSpec tabSpec=tabHost.newTabSpec(getTitles()[i])
                    .setIndicator(view)
                    .setContent(getTabIds()[i]);
            
            tabHost.addTab(tabSpec);
        }
        // Runs once all tabs exist. It replaces the widget's own click listener on each indicator,
        // so taps reach onClick.
        for(int i=0;i<getTabIds().length;i++){
            mTabWidget.getChildAt(i).setOnClickListener(this);
            
        }
        this.setSelectTag(0);//default select
    }
    
    /**
     * Matches the reported tag against getTitles to find the index, then redraws that index's view
     * if one is registered. A tag with no match does nothing.
     */
    public void onTabChanged(String tabId){
    		Log.d(TAG, "onTabChanged->"+tabId);
    		for(int i=0;i<getTitles().length;i++){
    			String title=getTitles()[i];
    			if(StringUtils.equals(tabId, title)){
    				BaseView view=tabViewMap.get(i);
    				if(view!=null){
    					view.refreshDraw();
    				}
    			}
    		}
    } 

	public void onClickOne(Activity context, View view) {
		OpenLog.d(TAG, "onClickOne");
		this.setSelectTag(0);
	}

	public void onClickTwo(Activity context, View view) {
		OpenLog.d(TAG, "onClickTwo");
		this.setSelectTag(1);
	}

	public void onClickThree(Activity context, View view) {
		OpenLog.d(TAG, "onClickThree");
		this.setSelectTag(2);
	}
	
	/**
	 * Later calls for the same index replace the earlier view.
	 */
	public void setTabContentBaseView(int index ,BaseView baseView){
		tabViewMap.put(index, baseView);
	}
	
	/**
	 * Builds a new array on each call. setup calls it on every loop test, so its length must match
	 * getTitles.
	 */
	public int[] getTabIds(){
		return new int[]{R.id.inc_tab_in_charge_one,R.id.inc_tab_in_charge_two,R.id.inc_tab_in_charge_three};
	}
	
	public String[] getTitles(){
		return new String[]{"本周充值",	"本月充值",	"更早充值"};
	}

	/**
	 * tag must be 0..2. For example, going from tab 0 to tag 2 hides child 0's image, shows child
	 * 2's, stores 2 and switches the host, which triggers onTabChanged.
	 */
	public void setSelectTag(int tag) {
		
		if(this.preViewTag>=0){
			View preTabView =mTabWidget.getChildAt(this.preViewTag);
			ImageView preTabIndicator = (ImageView) preTabView.findViewById(R.id.img_tab_in_major_1);
			AndroidUtils.invisibleView(preTabIndicator);
		}
		
		View tabView =mTabWidget.getChildAt(tag);
		ImageView tab_indicator = (ImageView) tabView.findViewById(R.id.img_tab_in_major_1);
		AndroidUtils.visibleView(tab_indicator);
		
		this.preViewTag=tag;
		
		if (this.tabHost.getCurrentTab()!=tag) {
			this.tabHost.setCurrentTab(tag);
		}
	}

	/**
	 * For example, tapping id 2 calls onClickTwo, which selects index 1. preViewTag then becomes
	 * 2-1=1, matching what setSelectTag stored.
	 */
	public void onClick(View view) {
		Log.d(TAG, "onClick->"+view.getId());
		int id	=view.getId();
		switch(id){
			case 1 : this.onClickOne(context, view);break;
			case 2 : this.onClickTwo(context, view);break;
			case 3 : this.onClickThree(context, view);break;
		}
		this.preViewTag =id-1;
	}

	/**
	 * show and hide have empty bodies.
	 */
	public void show() {
	}

	public void hide() {
	}
}
