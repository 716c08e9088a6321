/*
 * Decodes a fixed Base64 string with the Base64 helper and prints the resulting bytes as UTF-8
 * text, printing a stack trace if UTF-8 is unsupported.
 */
package com.altarel.test;

import java.io.UnsupportedEncodingException;

public class TestMain {

	public static void main(String[] args) {
		try {
		byte[] db = Base64.decode("PG5hbWU+c2hpZm91amllc2h1dGFvbHVuPC9uYW1lPjxjb250ZW50Pjx2YWx1ZT5mYWxzZTwvdmFsdWU+PGl0eXBlPjE2PC9pdHlwZT48L2NvbnRlbnQ+");
		System.out.println(new String(db,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
	}
	
}
