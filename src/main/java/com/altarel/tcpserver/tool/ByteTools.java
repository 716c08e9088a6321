/*
 * Converts between numbers and big-endian bytes: a short becomes two bytes, an int four, and
 * byte4ToInt reverses intToByte4.
 */
package com.altarel.tcpserver.tool;

/**
 * 字节转换工具，高位在前（网络字节序）
 */
public class ByteTools {

	public static byte[] shortToByte2(short value) {
		byte[] dest = new byte[2];
		shortToByte2(value, dest, 0);
		return dest;
	}

	public static void shortToByte2(short value, byte[] dest, int offset) {
		dest[offset] = (byte) (value >> 8);
		dest[offset + 1] = (byte) value;
	}

	public static byte[] intToByte4(int value) {
		byte[] dest = new byte[4];
		for (int i = 0; i < 4; i++) {
			dest[i] = (byte) (value >> (24 - i * 8));
		}
		return dest;
	}

	public static int byte4ToInt(byte[] src) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			// Masking with 0xff stops a negative byte from sign-extending; for example 00 00 01 F4
			// gives 500.
			value = (value << 8) | (src[i] & 0xff);
		}
		return value;
	}
}
