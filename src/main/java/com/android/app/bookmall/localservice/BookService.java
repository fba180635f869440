/*
 * Loads images into ImageViews through an AsyncLoader, and skips any result for a row that was
 * reused for another picture before its load finished.
 */
package com.android.app.bookmall.localservice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.app.open.util.AsyncLoader;

/**
 * 界面的图片加载
 */
public class BookService {

	private final Context context;
	private final AsyncLoader loader = new AsyncLoader();

	public BookService(Context context) {
		this.context = context;
	}

	/**
	 * 把url的图片载入view；view此后换了图片地址时不再更新它
	 */
	public void setImageView(final ImageView view, final String url) {
		// The tag marks the url the view currently wants: a late load for an older url finds a
		// different tag and is dropped, and a failed load leaves the view as it is.
		view.setTag(url);
		loader.loadDrawable(context, url, new AsyncLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (url.equals(view.getTag())) {
					view.setImageDrawable(imageDrawable);
				}
			}

			@Override
			public void imageErrorLoading(String imageUrl) {
			}
		}, true, null);
	}
}
