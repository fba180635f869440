/*
 * Switches between a progress view and a network-error view found by fixed ids under a root, and
 * runs a bound action when the retry button of the error view is tapped. showLoading and
 * showNoNetwork each hide the other view and gone hides both, so these methods never show the two
 * at once.
 */
package com.android.app.bookmall.component;

import android.view.View;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;
import com.android.app.open.util.AndroidUtils;

/**
 * 加载中视图与网络错误视图（其重试按钮执行绑定的动作）
 */
public class LoadingProgressView {

	private final View loading;
	private final View noNetwork;
	private Runnable retryAction;

	/**
	 * 视图取自当前界面
	 */
	public LoadingProgressView(ActContext context, AppContext appContext) {
		this(context, appContext, context.getBaseActivity().getWindow().getDecorView());
	}

	/**
	 * 视图取自root之内
	 */
	public LoadingProgressView(ActContext context, AppContext appContext, View root) {
		loading = root.findViewById(R.id.bookstore_progressbar);
		noNetwork = root.findViewById(R.id.common_neterror_view);
		// The listener reads retryAction at tap time, so a binding made after construction still
		// works, and taps before any binding do nothing.
		root.findViewById(R.id.common_retry_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (retryAction != null) {
					retryAction.run();
				}
			}
		});
	}

	public void bindRetryAction(Runnable retryAction) {
		this.retryAction = retryAction;
	}

	public void showLoading() {
		AndroidUtils.goneView(noNetwork);
		AndroidUtils.visibleView(loading);
	}

	public void showNoNetwork() {
		AndroidUtils.goneView(loading);
		AndroidUtils.visibleView(noNetwork);
	}

	public void gone() {
		AndroidUtils.goneView(loading);
		AndroidUtils.goneView(noNetwork);
	}
}
