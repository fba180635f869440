/*
 * Holds shared HTTP settings for the app. getTemplate lazily builds one Spring RestTemplate on
 * Apache HttpComponents, with read and connect timeouts and an added byte-array converter.
 * getHttpHeaders lazily builds one header object that accepts any media type. normalizeUrl turns a
 * relative path into a full URL on SERVER_HOST. The template and headers are static singletons, so
 * every caller shares and can alter the same instances.
 */
package com.android.app.open.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 请求工具类
 * 
 * 
 */
public final class RequestUtils {
	/**
	 * 特殊符号拆分正则
	 */
	public static final String SPLIT_PATTERN = "\\|\\|";
	/**
	 * 请求超时时间
	 */
	public static int TIME_OUT = 15000;

	/**
	 * 服务器地址
	 */
	public static String SERVER_HOST = "http://server.example/book/";
	/**
	 * RestTemplate
	 */
	private static RestTemplate restTemplate = null;

	/**
	 * HttpHeaders
	 */
	private static HttpHeaders httpHeaders = null;

	/**
	 * 获得template
	 * 
	 * @return
	 */
	public static RestTemplate getTemplate() {
		// Created on first call and reused afterwards. TIME_OUT is read only here, so changing it
		// later does not affect an existing template.
		if (restTemplate == null) {
			HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
			factory.setReadTimeout(TIME_OUT);
			// The read timeout is set through the factory, while the connect timeout is set on the
			// underlying Apache client parameters.
			factory.getHttpClient().getParams()
					.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, TIME_OUT);
			restTemplate = new RestTemplate(factory);
			// Appended to the default converters so byte[] bodies can be read and written.
			restTemplate.getMessageConverters().add(new ByteArrayHttpMessageConverter());
		}
		return restTemplate;
	}

	/**
	 * 获得HttpHeaders
	 * 
	 * @return
	 */
	public static HttpHeaders getHttpHeaders() {
		// Callers receive the same instance each time, so headers one caller adds are seen by
		// later callers.
		if (httpHeaders == null) {
			httpHeaders = new HttpHeaders();
			// 设置客户端支持accpet信息
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.ALL);
			httpHeaders.setAccept(acceptableMediaTypes);
		}
		return httpHeaders;
	}

	/**
	 * 返回请求串： 返回结果为： SERVER_HOST/path
	 * 
	 * @param uriString
	 * @return
	 */
	public static String normalizeUrl(String uriString) {
		if (StringUtils.isEmpty(uriString)) {
			return "";
		}
		// Any string containing "://" is treated as absolute and returned unchanged. Otherwise a
		// trailing slash on SERVER_HOST is dropped and exactly one slash joins the two, so "list"
		// and "/list" give the same URL.
		if (uriString.indexOf("://") == -1) {
			String host = SERVER_HOST.endsWith("/") ? SERVER_HOST.substring(0, SERVER_HOST.length() - 1) : SERVER_HOST;
			if (uriString.charAt(0) != '/') {
				return host + "/" + uriString;
			} else {
				return host + uriString;
			}
		} else {
			return uriString;
		}
	}
	
	/**
	 * 获得DefaultHttpClient
	 * @return
	 */
	public DefaultHttpClient getApacheClient(){
		// Unlike the template, a new client is built on every call.
		return new DefaultHttpClient();
	}
}
