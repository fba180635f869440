/*
 * Maps each byte into a new array. Non-negative bytes are XORed with MASK (0x41 becomes 0x4E and
 * back), and negative bytes are copied unchanged.
 */
package com.android.app.open.util;

/**
 * 记录文件的字节变换：同一调用既写也读（自身的逆），只改动ASCII字节，文本经String转换不变
 */
public final class SplitUtils {

	private static final int MASK = 0x0F;

	public static byte[] decodeBytes(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = data[i] >= 0 ? (byte) (data[i] ^ MASK) : data[i];
		}
		return out;
	}
}
