/*
 * Holds one Service for the whole process behind a lazily built singleton and offers static
 * shortcuts to it. The first call to the two-argument getInstance creates the Service, starts the
 * TCP server and only then publishes the instance; later calls return that same instance and
 * ignore their arguments. The static helpers reach the Service through the private getInstance, so
 * they need that first call to have completed.
 */
package com.altarel.tcpserver.service;

import com.altarel.tcpserver.msg.simple.SimpleIoMessage;
import com.altarel.tcpserver.service.impl.Service;
import com.altarel.tcpserver.socketserver.ServerConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.apache.mina.core.session.IoSession;

public class TCPSevice {
	private Logger logger = Logger.getLogger(TCPSevice.class);
	public static TCPSevice instance;
	private Service service =null;

	private TCPSevice() {

	}

	public static synchronized TCPSevice getInstance(ServerConfig config,
			IoServiceHandler handle) {
		if (instance == null) {
			TCPSevice sevice = new TCPSevice();
			sevice.init(config, handle);
			// Assigned only after init returns, so if setup or binding fails the exception
			// propagates, instance stays null and a later call can try again.
			instance = sevice;
		}
		return instance;
	}

	private static TCPSevice getInstance() {

		return instance;

	}

	// 初始化TCP服务

	public void init(ServerConfig config, IoServiceHandler handle) {
		service = new Service();
		try {
			service.createService(config, handle);
		} catch (IOException e) {
			logger.error("TCP service error" + e);
			// Wraps the checked IOException so getInstance needs no throws clause; callers see a
			// failed bind as an unchecked exception.
			throw new IllegalStateException("TCP service error", e);

		}

	}

	public Service getService() {

		return service;
	}

	// 创建应答消息
	public static SimpleIoMessage createResponseMessage(
			SimpleIoMessage requestMessage, int status, String body)
			throws UnsupportedEncodingException {
		return getInstance().getService().createResponseMessage(requestMessage,
				status, body);

	}

	// 创建TCP请求
	public static SimpleIoMessage createRequestMessage(
			SimpleIoMessage requestMessage, String body)
			throws UnsupportedEncodingException {
		return getInstance().getService().createRequestMessage(requestMessage,
				body);

	}

	// 发送TCP请求并等待响应，暂不支持
	public static SimpleIoMessage send(String id, SimpleIoMessage message)
			throws TimeoutException {
		return null;
	}

	// 异步发送TCP消息
	public static void notice(String id, SimpleIoMessage message)
			throws Exception {
		getInstance().getService().notice(id, message);
	}

	
	
	public static IoSession getIoSession(String id){
		
		return	getInstance().getService().getIoSession(id);
		
	}
}
