/*
 * Builds a GET address. The path is fixed at construction, each addParameter appends one UTF-8
 * form-encoded pair, and getString passes the path and the joined pairs to
 * DBUtils.appendQueryParams.
 */
package com.android.app.open.entity;

import com.android.app.open.db.DBUtils;
import com.android.app.open.util.RequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求地址：主机+路径，参数按加入的顺序拼接
 */
public class RequestUri {

	private final String path;
	private final StringBuilder query = new StringBuilder();

	/**
	 * 相对于RequestUtils.SERVER_HOST的路径
	 */
	public RequestUri(String path) {
		this.path = RequestUtils.normalizeUrl(path);
	}

	public RequestUri(String host, String path) {
		this.path = host + path;
	}

	public void addParameter(String name, Object value) {
		if (query.length() > 0) {
			query.append('&');
		}
		// Null values become empty: addParameter("q", "a b") followed by addParameter("n", null)
		// yields q=a+b&n=.
		query.append(encode(name)).append('=').append(encode(value == null ? "" : value.toString()));
	}

	public String getString() {
		return DBUtils.appendQueryParams(path, query.toString());
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8, so this exception is not expected.
			throw new IllegalStateException(e);
		}
	}
}
