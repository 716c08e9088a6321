/*
 * Checks how the key is cut to 16 bytes and which inputs give null.
 */
package com.altarel.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DataEncryptionTest {

	@Test
	public void keyIsCutToSixteenAndEmptyGivesNull() {
		// All-zero data XORed with the key gives the key bytes back, so byte 16 repeats key[0] and
		// the extra "XYZ" beyond 16 chars never takes part.
		byte[] data = new byte[17];
		byte[] key = "abcdefghijklmnop".getBytes();
		byte[] expected = new byte[17];
		for (int i = 0; i < 17; i++) {
			expected[i] = key[i % 16];
		}
		assertArrayEquals(expected, DataEncryption.unEncryption(data, "abcdefghijklmnopXYZ"));
		assertNull(DataEncryption.unEncryption(new byte[0], "k"));
		assertNull(DataEncryption.unEncryption(null, "k"));
		assertNull(DataEncryption.unEncryption(data, ""));
	}
}
