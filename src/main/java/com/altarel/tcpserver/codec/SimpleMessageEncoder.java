/*
 * Turns outgoing objects into MINA buffers: a byte array is copied unchanged into a fresh buffer,
 * a SimpleIoMessage is serialized by SimpleIoMessageCodecFactory, and any other object is dropped
 * without writing anything.
 */
package com.altarel.tcpserver.codec;

import com.altarel.tcpserver.msg.simple.SimpleIoMessage;
import com.altarel.tcpserver.msg.simple.SimpleIoMessageCodecFactory;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleMessageEncoder implements ProtocolEncoder {

	private static Logger LOG = LoggerFactory.getLogger(SimpleMessageEncoder.class);

	@Override
	public void dispose(IoSession session) throws Exception {
	}

	@Override
	public void encode(IoSession session, Object obj, ProtocolEncoderOutput out) throws Exception {
		try {
			byte[] bytes = null;
			if (obj instanceof byte[]) {
				bytes = (byte[]) obj;
			} else if (obj instanceof SimpleIoMessage) {
				out.write(new SimpleIoMessageCodecFactory().serialize((SimpleIoMessage) obj));
				return;
			} else {
				return;
			}
			// The buffer is exactly the array's size, and flip sets the limit to the written bytes
			// so the whole array is sent.
			IoBuffer buf = IoBuffer.allocate(bytes.length);
			buf.put(bytes);
			buf.flip();
			out.write(buf);
			buf.free();
		} catch (Exception e) {
			throw e;
		}
	}
}
