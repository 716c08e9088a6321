package com.altarel.tcpserver.service;

import com.altarel.tcpserver.msg.IoMessage;
import com.altarel.tcpserver.msg.simple.SimpleIoMessage;
import com.altarel.tcpserver.socketserver.ServerConfig;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 处理Tcp消息接口
 */
public interface IoService {
	/**
	 * 创建TCP服务
	 * @param config 配置参数
	 * @param handler 消息处理器
	 * @throws IOException 工程异常
	 */
	void createService(ServerConfig config , IoServiceHandler handler) throws IOException ;
	/**
	 * 销毁TCP服务
	 */
	void distoryService();
	/**
	 * 发送消息给指定客户端
	 * @param id 客户端标识
	 * @param message 消息体
	 * @throws Exception 异常
	 */
	void notice(String id,SimpleIoMessage message)
			throws Exception;
	/**
	 * 发送消息给指定客户端并等待返回消息，目前暂不支持
	 * @param id 客户端标识
	 * @param message 消息体
	 * @throws TimeoutException 发送等待超时
	 */
	IoMessage send(String id,SimpleIoMessage message) throws TimeoutException;

}
