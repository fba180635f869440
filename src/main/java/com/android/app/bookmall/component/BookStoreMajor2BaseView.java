/*
 * Adds nothing to BookStoreMajorBaseContentView; subclasses supply the view id and module code,
 * and the constructor only passes its arguments up.
 */
package com.android.app.bookmall.component;

import android.view.View;

import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

/**
 * 精选页第二块的三个内容视图的基类
 */
public abstract class BookStoreMajor2BaseView extends BookStoreMajorBaseContentView {

	public BookStoreMajor2BaseView(ActContext context, AppContext appContext, View rootView) {
		super(context, appContext, rootView);
	}
}
