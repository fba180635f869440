/*
 * Caches an input stream in a .tmp file beside the path built from the external root, appName and
 * filename, and reports its length. read copies the stream into that file and keeps the decoded
 * text in memory. If a non-empty cache already exists, only the length is taken from the file and
 * the text stays empty. getRandomAccessFile later opens the cache read-only.
 */
package com.android.app.open.turn;

import com.android.app.open.util.OpenFileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class AssetFileInfo {
	public static final String TAG = "AssetFileInfo";

	private int length = 0;
	private StringBuilder text;

	private File mTmpFile;

	/**
	 * IOExceptions from read are printed, not thrown, so a failed copy leaves a partly counted
	 * length and no cache file.
	 */
	public AssetFileInfo(InputStream is, String filename, String appName) {
		try {
			read(is, filename, appName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void read(InputStream is, String filename, String appName)
            throws IOException {
		RandomAccessFile out = null;
		text = new StringBuilder();
		int bufferSize = 16 * 1024;
		byte[] data = new byte[bufferSize];
		int count = -1;
		File pFile = new File(OpenFileUtils.getExternalRoot()+ appName +"/" + filename);
		if (filename.contains("/")) {
			if (!pFile.exists()) {
				OpenFileUtils.mkdirsFile(pFile);
			}
		} else {
			if (!pFile.exists()) {
				OpenFileUtils.mkdirFile(pFile);
			}
		}
		// For filename "books/a.txt" the cache becomes <root><appName>/books/a.txt.tmp.
		String fileName = filename.substring(filename.lastIndexOf(File.separator) + 1);
		mTmpFile = new File(pFile.getParent(), fileName + ".tmp");
		//判断缓存文件是否存在 且 长度大于0 就直接使用  否则就从流重新写入
		if (!mTmpFile.exists() || mTmpFile.length() <= 0) {
		try {
			 out = new RandomAccessFile(mTmpFile, "rw");
			BufferedInputStream buffer = new BufferedInputStream(is, bufferSize);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((count = buffer.read(data, 0, bufferSize)) != -1) {
				out.write(data, 0, count);
				length += count;
				bytes.write(data, 0, count);
			}
			// The text is decoded once, after the whole stream is read, with the platform default
			// charset.
			text.append(new String(bytes.toByteArray()));
		} catch (IOException ex) {
			// a partial copy is no cache: the next read copies the stream again
			mTmpFile.delete();
			throw ex;
		} finally {
			if (out != null) {
				out.close();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					return;
				}
			}
		}
		}else{
			// On this path getText returns an empty builder, because only the cached length is
			// known.
			length =(int) mTmpFile.length();
		}
	}

	public int getLength() {
		return length;
	}

	public StringBuilder getText() {
		return text;
	}

	public RandomAccessFile getRandomAccessFile() {
		RandomAccessFile raFile = null;
		try {
			raFile = new RandomAccessFile(mTmpFile, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return raFile;
	}

}
