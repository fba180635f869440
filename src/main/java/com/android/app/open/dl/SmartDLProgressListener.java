/*
 * Progress contract fed by SmartFileDLoader: running byte counts, then one finish call.
 */
package com.android.app.open.dl;

/**
 * 下载进度
 */
public interface SmartDLProgressListener {

	void onDownloadingSize(int size);

	void onDownloadedFinish(int totalSize);

	/** 文件此前已完整下载 */
	void onPreDownloadedFinish(int totalSize);
}
