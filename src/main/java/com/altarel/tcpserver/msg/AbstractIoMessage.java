/*
 * Gives IoMessage implementations protected length and version fields to share.
 */
package com.altarel.tcpserver.msg;

public abstract class AbstractIoMessage implements IoMessage {
	protected int length;
	protected short messageVersion;
}
