/*
 * Starts the sample Server on loopback before each test and stops it afterwards by reaching its
 * private service field through reflection.
 */
package com.altarel.test.service;

import static org.junit.Assert.assertTrue;

import com.altarel.tcpserver.service.impl.Service;
import com.altarel.test.sch.ClientHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerTest {
	private Server server = new Server();

	@Before
	public void start() {
		// The property is set before createService, so the server is started with that address.
		System.setProperty("listen.ip", "127.0.0.1");
		server.createService();
	}

	@After
	public void stop() throws Exception {
		// Clearing the property keeps the loopback address out of other tests.
		System.clearProperty("listen.ip");
		Field service = Server.class.getDeclaredField("service");
		service.setAccessible(true);
		((Service) service.get(server)).distoryService();
	}

	@Test
	public void listensOnConfiguredAddress() throws Exception {
		// The connect succeeds only while the server listens on 6011.
		new Socket("127.0.0.1", 6011).close();
	}

	@Test
	public void clientSendsArgumentsAndPrintsReplies() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The client sends each argument, and each printed reply shows user, module and cmd
			// all 0.
			ClientHandler.main(new String[] { "hello", "world" });
		} finally {
			System.setOut(old);
		}
		assertTrue(printed.toString().contains("hello USER[0] MID [0] CMD [0]"));
		assertTrue(printed.toString().contains("world USER[0] MID [0] CMD [0]"));
	}
}
