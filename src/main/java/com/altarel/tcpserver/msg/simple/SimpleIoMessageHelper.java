/*
 * Builds new messages from an existing one: each method copies the module, command and user id,
 * and sets the body, which also sets msgLength. String bodies are encoded as UTF-8 first.
 */
package com.altarel.tcpserver.msg.simple;

import java.io.UnsupportedEncodingException;

/**
 * SimpleIoMessage的帮助类，为外部提供创建message的方法
 * 
 */

public class SimpleIoMessageHelper {
	/**
	 * Request form: the sequence number comes from the caller and the status is copied from the
	 * source message.
	 */
	public static SimpleIoMessage createRequestMessage(SimpleIoMessage requestMessage,
			int messageSeq, String body) throws UnsupportedEncodingException {
		SimpleIoMessage message = new SimpleIoMessage();

		message.setModuleId(requestMessage.getModuleId());
		message.setCmdType(requestMessage.getCmdType());
		message.setSeq(messageSeq);
		message.setStatus(requestMessage.getStatus());
		message.setUserId(requestMessage.getUserId());
		message.setBody(body);
		return message;
	}

	/**
	 * Response form: the sequence number is copied from the source message and the status comes
	 * from the caller.
	 */
	public static SimpleIoMessage createResponseMessage(SimpleIoMessage requestMessage, int status,
			String body) throws UnsupportedEncodingException {
		SimpleIoMessage message = new SimpleIoMessage();

		message.setModuleId(requestMessage.getModuleId());
		message.setCmdType(requestMessage.getCmdType());
		message.setSeq(requestMessage.getSeq());
		message.setStatus(status);
		message.setUserId(requestMessage.getUserId());
		message.setBody(body);
		return message;
	}

	/**
	 * Same as the String form but takes the body bytes unchanged, so no encoding step takes place.
	 */
	public static SimpleIoMessage createRequestMessage(SimpleIoMessage requestMessage,
			int messageSeq, byte[] body) throws UnsupportedEncodingException {
		SimpleIoMessage message = new SimpleIoMessage();

		message.setModuleId(requestMessage.getModuleId());
		message.setCmdType(requestMessage.getCmdType());
		message.setSeq(messageSeq);
		message.setStatus(requestMessage.getStatus());
		message.setUserId(requestMessage.getUserId());
		message.setBody(body);
		return message;
	}

	/**
	 * Same as the String response form, with the body bytes used unchanged.
	 */
	public static SimpleIoMessage createResponseMessage(SimpleIoMessage requestMessage, int status,
			byte[] body) throws UnsupportedEncodingException {
		SimpleIoMessage message = new SimpleIoMessage();

		message.setModuleId(requestMessage.getModuleId());
		message.setCmdType(requestMessage.getCmdType());
		message.setSeq(requestMessage.getSeq());
		message.setStatus(status);
		message.setUserId(requestMessage.getUserId());
		message.setBody(body);
		return message;
	}
}
