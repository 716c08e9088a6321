/*
 * Inflates one complete zlib stream, 1024 bytes per step, into a growing buffer.
 */
package com.altarel.test;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ZlibUtil {

	/**
	 * zlib解压
	 */
	public static byte[] decompress(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[1024];
		try {
			while (!inflater.finished()) {
				int count = inflater.inflate(buf);
				// A step that yields nothing while wanting input or a dictionary means the stream
				// is cut short; throwing here stops an endless loop.
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("incomplete zlib data");
				}
				out.write(buf, 0, count);
			}
		} finally {
			// end() frees the native inflater memory even when the data is bad.
			inflater.end();
		}
		return out.toByteArray();
	}
}
