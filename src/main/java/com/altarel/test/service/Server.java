/*
 * Starts the test server by creating a Service, a ServerConfig and a Handler, linking the handler
 * to the service, and asking the service to listen with that config.
 */
package com.altarel.test.service;

import com.altarel.tcpserver.service.impl.Service;
import com.altarel.tcpserver.socketserver.ServerConfig;

import java.io.IOException;

public class Server {
	private Service service;
	public void createService(){
		service = new Service();
		ServerConfig conf = new ServerConfig();
		Handler handler = new Handler();
		// The listen address can be overridden with -Dlisten.ip, otherwise a fixed LAN address is
		// used.
		conf.setListenIp(System.getProperty("listen.ip", "192.168.0.101"));
		handler.setService(service);
		try {
			service.createService(conf, handler);
		} catch (IOException e) {
			// A startup IOException is only printed, and main then returns.
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		Server server = new Server();
		server.createService();
	}
	
}
