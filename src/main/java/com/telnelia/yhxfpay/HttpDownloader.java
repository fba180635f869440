/*
 * Fetches a text resource over HTTP and returns its lines joined without separators. The
 * constructor checks the active network once; when it is a mobile connection whose APN extra info
 * is "cmwap", ConnectType becomes "CMWAP" and download routes the request through a fixed gateway
 * host, carrying the real host in an X-Online-Host header. Failures come back as a fixed message
 * string, not an exception.
 */
package com.telnelia.yhxfpay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
	// 负责下载的类
	private URL url = null;
	public HttpURLConnection urlConn = null;

	public String ConnectType = "CMNET";
	private Context context;

	public HttpDownloader(Context context) {
		this.context = context;
		// ConnectType is decided only here, so a network change after construction is not seen by
		// download.
		getType();
	}

	/**
	 * 下载文本文件
	 * 
	 * @param urlStr
	 * @return String
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			// 构造URL
			url = new URL(urlStr);
			Proxy.getDefaultHost();
			// 根据联网方式打开网络
			if (ConnectType.equals("CMWAP")) {
				int pos = urlStr.indexOf('/', "http://".length());
				StringBuffer urlStringBuffer = new StringBuffer(
						"http://10.0.0.172:80");
				urlStringBuffer.append(urlStr.substring(pos));
				URL urltemp = new URL(urlStringBuffer.toString());
				urlConn = (HttpURLConnection) urltemp.openConnection();
				urlConn.setConnectTimeout(10000);// 设置超时时间
				urlConn.setReadTimeout(10000);// 设置取数据超时时间
				urlConn.setRequestProperty("X-Online-Host",
						urlStr.substring("http://".length(), pos));
			} else {
				urlConn = (HttpURLConnection) url.openConnection();
			}

			urlConn.setRequestProperty("Accept", "*/*");
			urlConn.setRequestProperty("Pragma", "No-cache");
			urlConn.setRequestProperty("Cache-Control", "no-cache");
			urlConn.setRequestProperty("connection", "keep-alive");
			urlConn.setRequestProperty("accept-charset", "utf-8");
			// 读取数据
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				buffer = new BufferedReader(new InputStreamReader(
						urlConn.getInputStream()));
				while ((line = buffer.readLine()) != null) {
					sb.append(line);
				}
			} else {
				return "网络连接错误.";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// 读取中途出错时返回已读取的内容
			if (buffer == null) {
				return "网络连接错误.";
			}
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return sb.toString();
	}

	private Boolean getType() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null) {
			return false;
		}
		String netType = networkinfo.getTypeName();
		if (netType == null) {
			return false;
		}
		netType = netType.toLowerCase();
		// 如果是WIFI
		if (netType.equals("wifi")) {
			return true;
		}// 如果是移动网络
		else if (netType.equals("mobile")) {
			String extraInfo = networkinfo.getExtraInfo();// 获得APN
			System.out.println("APN=" + extraInfo);
			if (extraInfo != null && extraInfo.equals("cmwap")) {
				ConnectType = "CMWAP";
			}
			return true;
		}
		return false;
	}

}
