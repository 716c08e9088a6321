package com.altarel.tcpserver.service;

import com.altarel.tcpserver.msg.simple.SimpleIoMessage;

import org.apache.mina.core.session.IoSession;

/**
 * 处理消息接口
 */
public interface IoServiceHandler {
	/**
	 * 收到byte消息的处理回调函数
	 * @param message 接收的消息
	 * @param session 通信会话，可以用于返回消息
	 */
	public void onMessageReceived(byte[] message,IoSession session);
	/**
	 * 收到IoMessage消息的处理回调函数
	 * @param message 接收的消息
	 * @param session 通信会话，可以用于返回消息
	 */
	public void onMessageReceived(SimpleIoMessage message,IoSession session);
	/**
	 * 通知消息的处理回调函数
	 * @param message 通知消息
	 */
	public void onNoticeReceived(SimpleIoMessage message);
	/**
	 * TCP连接关闭的处理回调函数
	 * @param session 关闭的通信会话
	 */
	public void sessionClose(IoSession session);
}
