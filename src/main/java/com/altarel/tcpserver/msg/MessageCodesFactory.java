/*
 * Contract for turning a SimpleIoMessage into an IoBuffer, and an IoBuffer back into an IoMessage.
 */
package com.altarel.tcpserver.msg;

import com.altarel.tcpserver.msg.simple.SimpleIoMessage;

import org.apache.mina.core.buffer.IoBuffer;

public interface MessageCodesFactory {

	public IoBuffer serialize(SimpleIoMessage msg);

	public IoMessage diserialize(IoBuffer buf);

}
