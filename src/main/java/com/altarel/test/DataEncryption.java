/*
 * Reverses a repeating-key XOR over a byte array.
 */
package com.altarel.test;

public class DataEncryption {
	private static final int KEY_LENGTH = 16;

	/**
	 * 解密：数据与16位密钥逐字节异或
	 */
	public static byte[] unEncryption(byte[] data, String key) {
		// The empty-key check also keeps the padding loop below from taking a modulo by zero.
		if (data == null || data.length == 0 || key.length() == 0) {
			return null;
		}
		// A short key is repeated up to 16 chars, so "12" becomes "1212121212121212"; a longer key
		// is cut to its first 16.
		StringBuffer sb = new StringBuffer(key);
		while (sb.length() < KEY_LENGTH) {
			sb.append(key.charAt(sb.length() % key.length()));
		}
		byte[] k = sb.substring(0, KEY_LENGTH).getBytes();
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ k[i % KEY_LENGTH]);
		}
		return result;
	}
}
