/*
 * Builds paths under external storage and does small whole-file reads and writes. Streams are
 * closed quietly through close(), and I/O errors become null or false instead of exceptions.
 */
package com.android.app.open.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 外部存储上的应用文件
 */
public final class OpenFileUtils {

	/**
	 * 外部存储根目录，以"/"结尾
	 */
	public static String getExternalRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/**
	 * 下载目录，以"/"结尾
	 */
	public static String getAppDownloadDir() {
		return getExternalRoot() + "download/";
	}

	/**
	 * 图片地址的后缀，如".png"；没有后缀时为""
	 */
	public static String getImageType(String url) {
		// Example: ".../a/pic.png" gives ".png". A query stays attached, so "pic.png?v=1" gives
		// ".png?v=1".
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	/**
	 * 应用目录：外部存储根下以包名最后一段命名
	 */
	public static File getMyAppRootFile(Context context) {
		String pack = context.getPackageName();
		// Only the part after the last dot is used: package a.b.c maps to the root plus "c".
		return new File(getExternalRoot() + pack.substring(pack.lastIndexOf('.') + 1));
	}

	public static String getMyAppRootPath(Context context) {
		return getMyAppRootFile(context).getAbsolutePath() + "/";
	}

	/**
	 * 文件的全部文本；文件不存在或读取失败时为null
	 */
	public static String readFile(File file) {
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Decoded with the platform default charset, the same one writeToFile uses for
			// getBytes().
			return new String(out.toByteArray());
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	public static boolean writeToFile(File file, String value, boolean append) {
		OutputStream out = null;
		try {
			mkdirsFile(file);
			// With append=false, an existing file is truncated before writing.
			out = new FileOutputStream(file, append);
			out.write(value.getBytes());
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * 建立文件所在的各级目录
	 */
	public static void mkdirsFile(File file) {
		// getParentFile() is null for a bare file name, so such a file causes NullPointerException
		// here.
		file.getParentFile().mkdirs();
	}

	/**
	 * 建立文件所在的目录（一级）
	 */
	public static void mkdirFile(File file) {
		// mkdir creates only one level, so it fails when the grandparent is missing; its result is
		// ignored.
		file.getParentFile().mkdir();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
