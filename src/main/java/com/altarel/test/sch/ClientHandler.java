/*
 * Connects a test client to the local server and sends each command-line argument as one
 * SimpleIoMessage through the SimpleMessageCodecFactory filter. Replies reach messageReceived,
 * which prints the body; for messages other than command type 1 from module 16 it also prints a
 * running count and the message's user, module and command fields. main connects, writes, then
 * sleeps three seconds so replies can arrive before the session is closed and the connector
 * disposed.
 */
package com.altarel.test.sch;

import com.altarel.tcpserver.codec.SimpleMessageCodecFactory;
import com.altarel.tcpserver.msg.simple.SimpleIoMessage;
import com.altarel.tcpserver.socketserver.ServerConfig;

import java.net.InetSocketAddress;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ClientHandler extends IoHandlerAdapter {
	
	/**
	 * Static, so every instance and session shares this unsynchronized counter.
	 */
	static int count=0;
	
	public void messageReceived(IoSession session, Object message) throws Exception {
		
		if (message instanceof SimpleIoMessage) {
			try {
				SimpleIoMessage m = (SimpleIoMessage) message;
				byte[] bdy=m.getBody();
				if (m.getCmdType() == 1 && m.getModuleId() == 16) {
					System.out.println(new String(bdy));
				}else{
					System.out.println(++count);	
					// The module and command values are printed here so replies that fall outside
					// the command type 1 and module 16 case can be told apart.
					System.out.println(new String(bdy)+" USER["+m.getUserId()+"] MID ["+m.getModuleId()+"] CMD "+"["+m.getCmdType()+"]");
				}
			} catch (Exception ee) {
				System.out.println(ee);
			}
		}
	}

	@Override
	public void messageSent(IoSession arg0, Object arg1) throws Exception {
	}

	public static void main(String[] args) throws Exception {
		
		System.out.println(-1878982654);
		System.out.println(-2147418110);
		NioSocketConnector connector = new NioSocketConnector();
		// The codec filter must be added before connecting so that outgoing messages are encoded
		// and incoming bytes arrive as SimpleIoMessage objects.
		connector.getFilterChain().addLast("Codec", new ProtocolCodecFilter(new SimpleMessageCodecFactory(null)));
		connector.setHandler(new ClientHandler());
		// The port comes from a fresh ServerConfig, so it matches the server only if both use
		// ServerConfig's default port. awaitUninterruptibly blocks until the connect attempt
		// finishes.
		IoSession session = connector.connect(new InetSocketAddress("127.0.0.1", new ServerConfig().getListenPort()))
				.awaitUninterruptibly().getSession();
		// With no arguments nothing is sent, and the client just waits and exits.
		for (String arg : args) {
			SimpleIoMessage message = new SimpleIoMessage();
			message.setBody(arg);
			session.write(message);
		}
		// 等待服务端的应答
		Thread.sleep(3000);
		session.closeNow();
		// dispose releases the connector's I/O threads, and it must run after the session is
		// closed.
		connector.dispose();
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		super.sessionCreated(session);
		session.getConfig().setWriteTimeout(5);
	}

	public void sessionClose(IoSession iosession) {
		try {
			System.out.println("session close");
			
		} catch (Exception e) {
		}

	}
}
