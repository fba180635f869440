/*
 * Viewer that reports its selected tab tag and accepts a base view for each tab.
 */
package com.android.app.bookmall.context;

public interface TabViewer extends BookViewer{
	
	public int getSelectedTag();
	
	public void setTabContentBaseView(int tab,BaseView baseView);
}
