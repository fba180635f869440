/*
 * Anything that reloads and redraws itself, called from tab changes and screen setup.
 */
package com.android.app.bookmall.context;

/**
 * 可重绘的内容视图
 */
public interface BaseView {

	void refreshDraw();
}
