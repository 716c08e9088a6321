/*
 * Checks the singleton TCPSevice: a start that cannot bind throws and leaves no instance, the next
 * start creates one that every later call returns whatever its arguments, and the static helpers
 * act on the running service.
 */
package com.altarel.tcpserver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.altarel.tcpserver.msg.simple.SimpleIoMessage;
import com.altarel.tcpserver.socketserver.ServerConfig;
import com.altarel.test.service.Handler;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class TCPSeviceTest {

	@Test
	public void startsOnceAndStaticCallsGoThroughIt() throws Exception {
		ServerConfig conf = new ServerConfig();
		conf.setListenIp("127.0.0.1");
		// a port in use fails the start and leaves no instance behind
		ServerSocket taken = new ServerSocket(conf.getListenPort(), 50, InetAddress.getByName("127.0.0.1"));
		try {
			TCPSevice.getInstance(conf, new Handler());
			fail();
		} catch (IllegalStateException expected) {
		} finally {
			taken.close();
		}
		// This call succeeds only because the failed start cached nothing.
		TCPSevice tcp = TCPSevice.getInstance(conf, new Handler());
		try {
			// A new config-handler pair is ignored and the existing instance comes back.
			assertSame(tcp, TCPSevice.getInstance(conf, new Handler()));
			new Socket("127.0.0.1", conf.getListenPort()).close();

			SimpleIoMessage request = new SimpleIoMessage();
			request.setSeq(9);
			assertEquals(9, TCPSevice.createResponseMessage(request, 2, "r").getSeq());
			assertEquals(request.getModuleId(), TCPSevice.createRequestMessage(request, "q").getModuleId());
			try {
				TCPSevice.notice("none", request);
				fail();
			} catch (Exception e) {
				assertEquals("Client id = none is not register", e.getMessage());
			}
		} finally {
			// Stopping the server frees the port for other tests.
			tcp.getService().distoryService();
		}
	}
}
