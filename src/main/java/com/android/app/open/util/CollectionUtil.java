/*
 * Joins list items with a separator: [a, b, c] with "," gives "a,b,c". The separator is added only
 * once the builder is non-empty, so an item after a leading "" gets no separator before it.
 */
package com.android.app.open.util;

import java.util.List;

/**
 * 集合工具
 */
public final class CollectionUtil {

	/**
	 * 以separator连接列表各项
	 */
	public static String toString(List<?> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(o);
		}
		return sb.toString();
	}
}
