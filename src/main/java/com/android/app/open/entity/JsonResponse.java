/*
 * Holds either text or bytes, chosen by the constructor. getRaw() parses the text anew on every
 * call and wraps JSON errors in RuntimeException; getBytes() is null for text replies.
 */
package com.android.app.open.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的应答：文本（JSON）或字节
 */
public class JsonResponse {

	private String text;
	private byte[] bytes;

	public JsonResponse(String text) {
		this.text = text;
	}

	public JsonResponse(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * 应答的JSON对象；不是JSON时抛出RuntimeException
	 */
	public JSONObject getRaw() {
		if (text == null) {
			throw new RuntimeException("the answer is bytes, not JSON");
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public byte[] getBytes() {
		return bytes;
	}
}
