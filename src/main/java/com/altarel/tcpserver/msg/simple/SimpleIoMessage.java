/*
 * Holds one protocol frame: a length, module, command, status and sequence fields sent as one byte
 * each, a four-byte user id and a body. msgLength counts the bytes after the two-byte length
 * field, and setBody keeps it equal to the body length plus 8. The codec factory and decoder read
 * and write frames in this layout.
 */
package com.altarel.tcpserver.msg.simple;

import com.altarel.tcpserver.msg.AbstractIoMessage;

import java.io.UnsupportedEncodingException;

/**
 * 简单的消息实体
 */
public class SimpleIoMessage extends AbstractIoMessage {

	public final static short MESSAGE_VERSION = 1;
	/**
	 * Whole header size, length field included: 2 length bytes + 4 single bytes + 4 user id bytes.
	 */
	public final static int HEAD_LENGTH_EXCEPT_MSGLENGTH_FIELD = 10;
	/**
	 * Smallest accepted length value, which is a frame with an empty body.
	 */
	public final static int HEAD_LENGTH_MIN_LEN = 8;
	public final static int MAX_LENGTH_LEN = 1024 * 6;

	public final static String BODY_ENCODING_TYPE = "UTF-8";

	public static final int MESSAGE_CATEGORY_REQUEST = 0x0ff;

	private int msgLength;
	private int moduleId;
	private int cmdType;
	private int status;
	private int seq;
	private int userId;
	private byte[] body;

	public SimpleIoMessage() {

	}

	public SimpleIoMessage(int len) {
		body = new byte[6000];
	}

	public int getMsgLength() {
		return msgLength;
	}

	public void setMsgLength(int msgLength) {
		this.msgLength = msgLength;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getCmdType() {
		return cmdType;
	}

	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		// E.g. a 12-byte body gives 12 + 10 - 2 = 20: the eight header bytes after the length
		// field plus the body.
		this.msgLength = body.length + HEAD_LENGTH_EXCEPT_MSGLENGTH_FIELD - 2;
		this.body = body;
	}

	/**
	 * Length counts UTF-8 bytes, not characters; e.g. two Chinese characters encode to 6 bytes,
	 * giving msgLength 14.
	 */
	public void setBody(String bodyStr) throws UnsupportedEncodingException {
		setBody(bodyStr.getBytes(BODY_ENCODING_TYPE));
	}

	public String getBodyStr() throws UnsupportedEncodingException {
		return new String(body, BODY_ENCODING_TYPE);
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public short getMessageVersion() {
		return 0;
	}
}
