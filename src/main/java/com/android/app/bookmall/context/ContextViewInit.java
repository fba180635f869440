/*
 * The steps that a screen's setup is split into, added on top of BookInit.
 */
package com.android.app.bookmall.context;

/**
 * 界面初始化的各步
 */
public interface ContextViewInit extends BookInit {

	void initResource();

	void getIntentRequest();

	void initEvent();

	void refreshViews();

	void request();
}
