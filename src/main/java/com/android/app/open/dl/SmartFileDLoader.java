/*
 * Downloads a URL to a fixed .apk file in a directory. Bytes stream into a .apk.tmp sibling, the
 * count is checked against Content-Length, and only a complete file is renamed into place.
 * disconect() may be called from another thread: it sets a volatile flag and drops the live
 * connection, so download() ends with an IOException.
 */
package com.android.app.open.dl;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把url下载为 dir/downId.apk：边下边写入临时文件，完成后改名
 */
public class SmartFileDLoader {

	private final String url;
	private final File apkFile;
	private final File downingFile;
	private volatile boolean stopped = false;
	private volatile HttpURLConnection conn;

	public SmartFileDLoader(Context context, String url, File dir, String downId) {
		this.url = url;
		dir.mkdirs();
		this.apkFile = new File(dir, downId + ".apk");
		this.downingFile = new File(dir, downId + ".apk.tmp");
	}

	/**
	 * 服务器给出的文件大小
	 */
	public int getFileSize() throws IOException {
		HttpURLConnection c = open();
		try {
			return c.getContentLength();
		} finally {
			c.disconnect();
		}
	}

	public void download(SmartDLProgressListener listener) throws IOException {
		conn = open();
		int size = conn.getContentLength();
		// A finished file of exactly the announced size skips the transfer. With an unknown size
		// (-1) this never matches, so the file is fetched again.
		if (apkFile.isFile() && apkFile.length() == size) {
			conn.disconnect();
			listener.onPreDownloadedFinish(size);
			return;
		}
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(downingFile);
		int total = 0;
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				if (stopped) {
					throw new IOException("download stopped");
				}
				out.write(buf, 0, n);
				total += n;
				listener.onDownloadingSize(total);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		if (stopped) {
			throw new IOException("download stopped");
		}
		// Example: Content-Length is 1000 but 900 bytes are read; this throws "got 900 of 1000
		// bytes" and leaves the partial .apk.tmp in place.
		if (size >= 0 && total != size) {
			throw new IOException("got " + total + " of " + size + " bytes");
		}
		if (!downingFile.renameTo(apkFile)) {
			throw new IOException("cannot write " + apkFile);
		}
		listener.onDownloadedFinish(total);
	}

	public void disconect() {
		// The flag is set first, so a download whose connection is not yet open still stops at its
		// first chunk.
		stopped = true;
		HttpURLConnection c = conn;
		if (c != null) {
			c.disconnect();
		}
	}

	public File getDowningFile() {
		return downingFile;
	}

	public File getApkFile() {
		return apkFile;
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 becomes an IOException, and the body of that reply is never
		// read.
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
			c.disconnect();
			throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
		}
		return c;
	}
}
