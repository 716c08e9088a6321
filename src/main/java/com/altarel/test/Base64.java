/*
 * Decodes standard Base64 text with the JDK decoder.
 */
package com.altarel.test;

public class Base64 {

	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
