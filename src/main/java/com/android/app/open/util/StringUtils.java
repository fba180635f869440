/*
 * Static string helpers: emptiness checks, where a whitespace-only string or the literal "null"
 * counts as empty, plus null-safe comparison, joining, byte-size formatting, phone-number and code
 * validation, whitespace and line-break trimming, and an MD5 hex digest. Most helpers rely on
 * isEmpty, so its rules decide what counts as blank everywhere else. The digest path runs
 * generate, then _encode, then byteArrayToHexString, then byteToHexString.
 */
package com.android.app.open.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关的处理
 * 
 */
public final class StringUtils {
	/**
	 * 手机正则
	 */
	public static final String MOBILE_REG = "^0{0,1}1[0-9]{10}$";
	/**
	 * 6位验证码正则
	 */
	public static final String MSG_CODE_REG = "^[0-9]{6}$";
	/**
	 * 字符串是否为空
	 * 
	 * @param v
	 * @return
	 */
	public static boolean isEmpty(Object v) {
		if (v == null) {
			return true;
		}
		// Only an untrimmed String equal to "null" matches the second test. " null " and
		// non-String objects are not treated as empty.
		return "".equals(v.toString().trim()) || "null".equals(v);
	}
	
	/**
	 * 将空字串转换null
	 * @param v
	 * @return
	 */
	public static String nullString(String v){
		if (v == null) {
			return v;
		}
		// Mirrors isEmpty, but returns null instead of true.
		if( "".equals(v.toString().trim()) || "null".equals(v)){
			return null;
		}else{
			return v;
		}
	}

	public static String trimRN(String summary) {
		// Empty input, by isEmpty's rules, is returned unchanged, including null.
		if (!isEmpty(summary)) {
			summary = summary.trim();
			boolean isFinished = false;
			while (!isFinished) {
				String crlf = "\r\n";
				if (summary.endsWith(crlf)) {
					summary = summary.substring(0, summary.length()
							- crlf.length());
				} else {
					isFinished = true;
				}
			}
			return summary;
		}
		return summary;
	}

	/**
	 * 特殊字符转换
	 * 
	 * @param value
	 * @return
	 */
	public static String replaceHtmlSpace(String value) {
		if (!isEmpty(value)) {
			value = value.replaceAll("&nbsp;", " ");
			value = value.replaceAll("&ldquo;", "\"");
			value = value.replaceAll("&rdquo;", "\"");
			value = value.replaceAll("&hellip;", "...");
		}
		return value;
	}

	/**
	 * 判断字符为空
	 * 
	 * @param v
	 * @return
	 */
	public static boolean isEmptyStr(String v) {
		return isEmpty(v);
	}

	/**
	 * 判断字符非空
	 * 
	 * @param v
	 * @return
	 */
	public static boolean isNonEmptyStr(String v) {
		return !isEmptyStr(v);
	}

	/**
	 * 比较两object
	 * 
	 * @param v
	 * @param v2
	 * @return
	 */
	public static boolean equals(Object v, Object v2) {
		// Null-safe: two nulls are equal, and one null is unequal. Otherwise the first argument's
		// equals decides.
		if (v == null && v2 == null) {
			return true;
		} else if ((v == null && v2 != null) || (v != null && v2 == null)) {
			return false;
		}
		return v.equals(v2);
	}

	/**
	 * 比较两字符
	 * 
	 * @param v
	 * @param v2
	 * @return
	 */
	public static boolean stringEquals(String v, String v2) {
		if (v == null && v2 == null) {
			return true;
		} else if ((v == null && v2 != null) || (v != null && v2 == null)) {
			return false;
		}
		return v.equals(v2);
	}

	/**
	 * 数组转字符串，以spliter分隔
	 * 
	 * @param arr
	 * @param spliter
	 * @return
	 */
	public static String arrayJoin(Object[] arr, String spliter) {
		// A null array gives "", and so does an empty one, since the loop never runs. For example,
		// {1,2,3} with "," gives "1,2,3", and null elements print as "null".
		if (arr == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {
			sb.append(arr[i]);
			if (i == arr.length - 1) {
				continue;
			} else {
				sb.append(spliter);
			}
		}

		return sb.toString();

	}

	/**
	 * 获取文件尺寸
	 * 
	 * @param size
	 * @return
	 */
	public static String size(long size) {
		String msize = null;
		// Integer division picks the unit. 1536 gives "1KB", because the KB branch truncates,
		// while 1572864 gives "1.5MB" with at most two decimals.
		if (size / (1024 * 1024) > 0) {
			float tmpSize = (float) size / (1024 * 1024);
			DecimalFormat df = new DecimalFormat("#.##");
			msize = "" +  df.format(tmpSize) + "MB";
		} else if (size / 1024 > 0) {
			msize = "" + (size / 1024) + "KB";
		} else {
			msize = "" + size + "B";
		}
		return msize;
	}
	
	/**
	 * 按KB获取文件尺寸
	 * 
	 * @param size
	 * @return
	 */
	public static String kSize(long size) {
		String msize = null;
		
		// The input is taken as a count of KB. 1536 gives "1.5MB", and 500 gives "500KB".
		if (size / 1024 > 0) {
			float tmpSize = (float) size / 1024;
			DecimalFormat df = new DecimalFormat("#.##");
			msize = "" +  df.format(tmpSize) + "MB";
		} else {
			msize = "" + size  + "KB";
		}
		return msize;
	}

	/**
	 * 判断为手机号码
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isMobile(String value) {
		// The value is trimmed before matching, and a null value throws. The anchors make find a
		// whole-string match, so "13800000000" and "013800000000" pass.
		Pattern p = Pattern.compile(MOBILE_REG);
		Matcher matched = p.matcher(value.trim());
		return matched.find();
	}
	
	/**
	 * 判断是否为6位数字验证码
	 * @param value
	 * @return
	 */
	public static boolean is6NumCode(String value) {
		// The value must be exactly six digits after trimming. A null value throws.
		Pattern p = Pattern.compile(MSG_CODE_REG);
		Matcher matched = p.matcher(value.trim());
		return matched.find();
	}

	/**
	 * 为字串添加红色格式字串
	 * 
	 * @param price
	 * @return
	 */
	public static String redString(String price) {
		if (isEmptyStr(price)) {
			return price;
		} else {
			price = "<font color='red'>" + price + "</font>";
		}
		return price;
	}

	/**
	 * 字符串是否为 NULL 或 空白字符
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isAllEmpty(String str) {
		// Null or whitespace-only strings are empty. Otherwise the listed space characters are
		// stripped, and if nothing remains the string also counts as empty.
		if (str != null) {
			if (str.trim().length() == 0) {
				return true;
			} else {  
				String temp = str.replaceAll("　", "");
				temp = temp.replaceAll(" ", "");
				temp = temp.replaceAll("　", "");
				temp = temp.replaceAll(" ", "");
				if(temp.length() == 0){
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 左边是否有空格
	 * 
	 * @param str
	 * @return
	 */
	public static boolean haveLeftTrim(String str) {
		boolean flag = false;
		if (str == null || str.length() == 0) {
			return flag;
		}
		char ch = str.charAt(0);
		int iCh = ch; // 0xa0 和 0x3000 为不正常的空格
		if (iCh == 160 || iCh == 12288 || iCh == 32) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 去掉左边的空格
	 * 
	 * @param str
	 * @return
	 */
	public static String leftTrim(String str) {
		// Non-breaking spaces anywhere in the string become ASCII spaces. The index of the trimmed
		// text then marks where leading blanks end, so trailing blanks survive: "  ab " gives "ab
		// ". A null value throws.
		str = str.replace('　', ' ');
		str = str.replace((char) 160, ' ');
		int length = str.lastIndexOf(str.trim());
		str = str.substring(length);
		return str;
	}

	/**
	 * Collapses a line break followed by blanks and more of the same break into one break, then
	 * removes one leading break. For example, "a\n \n\nb" becomes "a\nb". Empty input returns
	 * null.
	 */
	private static String deleteCRLFOnce(final String input) {
		return isNonEmptyStr(input) ? input.replaceAll(
				"((\\r\\n)|\\n)[\\s\\t ]*(\\1)+", "$1").replaceAll(
				"^((\\r\\n)|\\n)", "") : null;
	}

	public static String deleteCRLF(String input) {
		return deleteCRLFOnce(input);
	}

	/**
	 * Concatenates the four values and a fixed suffix in this order, then returns the 32-character
	 * lowercase MD5 hex of the result.
	 */
	public static String generate(String market, String version, int appCode,
			String pack) {

		final StringBuffer buffer = new StringBuffer();
		buffer.append(market).append(version).append(appCode).append(pack)
				.append("SALT_PLACEHOLDER");

		return _encode(buffer.toString());
	}

	public static String _encode(String origin) {
		String resultString = new String(origin);
		try {
			// If MD5 is unavailable, the input string is returned unchanged instead of a digest.
			// getBytes uses the platform default charset.
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = byteArrayToHexString(md.digest(resultString
					.getBytes()));
		} catch (NoSuchAlgorithmException ex) {

			ex.printStackTrace();

		}
		return resultString;
	}

	// 转换字节数组为16进制字串
	private static String byteArrayToHexString(byte[] b) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			buf.append(byteToHexString(b[i]));
		}
		return buf.toString();
	}

	/**
	 * 将字节转成16进制数
	 */
	
	private static String byteToHexString(byte b) {
		// Masking splits the byte into two nibbles and so avoids sign extension; byte -1 (0xff)
		// gives "ff".
		return hexDigits[(b & 0xf0) >> 4] + hexDigits[b & 0x0f];
	}
	
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
		"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
}
