/*
 * Contract with one setup step that takes no arguments and returns nothing.
 */
package com.android.app.bookmall.context;

/**
 * 书城初始化
 * */
public interface BookInit {
	public void init();
}
