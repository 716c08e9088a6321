/*
 * Converts a SimpleIoMessage to and from the wire layout: a two-byte length, module, command,
 * status and sequence as one byte each, a four-byte user id, then the body.
 */
package com.altarel.tcpserver.msg.simple;

import com.altarel.tcpserver.msg.IoMessage;
import com.altarel.tcpserver.msg.MessageCodesFactory;
import com.altarel.tcpserver.tool.ByteTools;

import org.apache.mina.core.buffer.IoBuffer;

public class SimpleIoMessageCodecFactory implements MessageCodesFactory {

	@Override
	public IoMessage diserialize(IoBuffer buf) {
		// clear sets position to 0 and limit to capacity, so reading starts at the buffer's first
		// byte whatever its earlier position.
		buf.clear();
		SimpleIoMessage ioMessage = new SimpleIoMessage();
		int messageLength = buf.getShort();
		ioMessage.setMsgLength(messageLength);
		ioMessage.setModuleId(buf.get() & 0x000000ff);
		ioMessage.setCmdType(buf.get() & 0x000000ff);
		ioMessage.setStatus(buf.get() & 0x000000ff);
		ioMessage.setSeq(buf.get() & 0x000000ff);
		// 用户ID
		byte[] userIdBytes = new byte[4];
		buf.get(userIdBytes);
		ioMessage.setUserId(ByteTools.byte4ToInt(userIdBytes));
		// Body size is the length minus the 8 header bytes that follow the length field.
		byte[] bodyBytes = new byte[messageLength + 2
				- SimpleIoMessage.HEAD_LENGTH_EXCEPT_MSGLENGTH_FIELD];
		buf.get(bodyBytes);
		ioMessage.setBody(bodyBytes);
		buf.free();
		return ioMessage;
	}

	@Override
	public IoBuffer serialize(SimpleIoMessage msg) {
		// A direct buffer sized for the whole frame, msgLength + 2; e.g. a 12-byte body gives 22
		// bytes.
		IoBuffer buf = IoBuffer.allocate(msg.getMsgLength() + 2, true);
		buf.put(ByteTools.shortToByte2((short) msg.getMsgLength()));
		// Each cast keeps only the low 8 bits, so field values above 255 wrap on the wire.
		buf.put((byte) msg.getModuleId());
		buf.put((byte) msg.getCmdType());
		buf.put((byte) msg.getStatus());
		buf.put((byte) msg.getSeq());
		buf.put(ByteTools.intToByte4(msg.getUserId()));
		buf.put(msg.getBody());
		buf.flip();
		return buf;
	}
}
