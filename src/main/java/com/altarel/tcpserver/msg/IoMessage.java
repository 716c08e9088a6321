/*
 * Contract for messages that report their length and message version.
 */
package com.altarel.tcpserver.msg;

public interface IoMessage {
	public int getLength();

	public short getMessageVersion();
}
