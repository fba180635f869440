/*
 * Drives one content block from request to rendering. The constructor finds the block inside the
 * root view and wires a loading view whose retry button calls refreshDraw again. refreshDraw
 * registers an observer under a key made from the class name and view id, shows the loading view
 * if wanted, and fires the request with this block as the callback. Offline and failure show the
 * network error view. Success hides both loading views and either redirects by the response tag or
 * hands the JSON to fill. Subclasses may change the area, observer, request data and fill.
 */
package com.android.app.bookmall.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.bookmall.R;
import com.android.app.bookmall.bean.CommonInformation;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;
import com.android.app.bookmall.context.BaseView;
import com.android.app.bookmall.localservice.BookService;
import com.android.app.bookmall.ui.BaseActivity;
import com.android.app.open.OpenRequestImpl;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.JsonResponse;
import com.android.app.open.observer.BMGetBookStoreByModuleRequestObserver;
import com.android.app.open.observer.BindedCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书城的一块内容：rootView中getSelfViewId()的区域，重绘时请求getModuleCode()模块并列出其条目
 */
public abstract class BookStoreMajorBaseContentView implements BaseView, BindedCallback {

	protected Activity context;
	protected AppContext appContext;
	protected View selfView;
	protected LoadingProgressView loadingView;
	protected BookService bookService;
	/** 加载时是否显示加载中视图 */
	protected boolean showLoading = true;

	public BookStoreMajorBaseContentView(ActContext context, AppContext appContext, View rootView) {
		this.context = context.getBaseActivity();
		this.appContext = appContext;
		this.selfView = findSelfView(rootView);
		// bookService and loadingView both need selfView, so findSelfView must run first; it calls
		// the abstract getSelfViewId, which here runs before any subclass field has been assigned.
		this.bookService = new BookService(this.context);
		this.loadingView = new LoadingProgressView(context, appContext, selfView);
		loadingView.bindRetryAction(new Runnable() {
			@Override
			public void run() {
				refreshDraw();
			}
		});
	}

	public abstract int getSelfViewId();

	protected View findSelfView(View rootView) {
		return rootView.findViewById(getSelfViewId());
	}

	public abstract String getModuleCode();

	protected RequestObserver createObserver() {
		return new BMGetBookStoreByModuleRequestObserver();
	}

	protected Object getRequestData() {
		return getModuleCode();
	}

	public void refreshDraw() {
		// For example, a subclass named com.x.Foo with view id 5 gets the key "com.x.Foo5", so two
		// blocks share a key only if they have the same class and the same view id.
		String key = getClass().getName() + getSelfViewId();
		// Registration comes before firing under the same key, so the fire call below finds this
		// block's observer.
		OpenRequestImpl.getInstance().registerRequestObserver(key, createObserver());
		if (showLoading) {
			loadingView.showLoading();
		}
		// The last argument is this block, so the answer comes back through onOffLine, onFailture
		// or onSuccess below.
		OpenRequestImpl.getInstance().fireRequestObserver(key, getRequestData(), true, this);
	}

	@Override
	public void onOffLine(OpenContext context) {
		loadingView.showNoNetwork();
	}

	@Override
	public void onFailture(OpenContext context, JsonResponse response) {
		loadingView.showNoNetwork();
	}

	@Override
	public void onSuccess(OpenContext openContext, JsonResponse response) {
		JSONObject object;
		try {
			// A RuntimeException from getRaw is handled exactly like a failed request: the error
			// view with its retry button is shown.
			object = response.getRaw();
		} catch (RuntimeException e) {
			onFailture(openContext, response);
			return;
		}
		loadingView.gone();
		// A missing tag reads as 0 and goes to fill. -1 closes the screen through goParamError and
		// -2 opens the login screen, so {"tag":-2} lists nothing and shows UserLoginActivity.
		int tag = object.optInt("tag", 0);
		// This cast needs the block's activity to be a BaseActivity, which
		// ActContext.getBaseActivity guarantees.
		BaseActivity activity = (BaseActivity) context;
		if (tag == -1) {
			activity.goParamError();
		} else if (tag == -2) {
			activity.goLogin();
		} else {
			fill(object);
		}
	}

	/**
	 * 列出模块的条目：标题、简介与图片
	 */
	protected void fill(JSONObject object) {
		ViewGroup list = (ViewGroup) selfView.findViewById(R.id.bookstore_contentview);
		// Old rows are removed first, so a retry or a second redraw replaces the list instead of
		// appending to it.
		list.removeAllViews();
		JSONArray array = object.optJSONArray("infos");
		// A response without an infos array leaves the list empty instead of failing.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			// Missing fields become 0 for the id and an empty string for the texts, as optLong and
			// optString return.
			CommonInformation info = new CommonInformation(obj.optLong("id"));
			info.setTitle(obj.optString("title"));
			info.setSummary(obj.optString("summary"));
			info.setPicUrl(obj.optString("picUrl"));
			// Inflated with the list as parent but not attached, so the row keeps its layout
			// params and is added explicitly below.
			View row = LayoutInflater.from(context).inflate(R.layout.view_storebook_item, list, false);
			((TextView) row.findViewById(R.id.item_book_name)).setText(info.getTitle());
			((TextView) row.findViewById(R.id.item_detail)).setText(info.getSummary());
			bookService.setImageView((ImageView) row.findViewById(R.id.item_book_icon), info.getPicUrl());
			list.addView(row);
		}
	}
}
