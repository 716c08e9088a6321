/*
 * Prints the body of each SimpleIoMessage that a MINA session receives, numbering every message
 * except those with command type 1 from module 16. The main method only prints two fixed numbers
 * and opens no connection.
 */
package com.altarel.test.client;

import com.altarel.tcpserver.msg.simple.SimpleIoMessage;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class ClientHandler extends IoHandlerAdapter {
	
	/**
	 * Static, so one counter is shared by every ClientHandler instance and every session, and it
	 * is not synchronized.
	 */
	static int count=0;
	
	public void messageReceived(IoSession session, Object message) throws Exception {
		
		if (message instanceof SimpleIoMessage) {
			try {
				SimpleIoMessage m = (SimpleIoMessage) message;
				byte[] bdy=m.getBody();
				// Command type 1 from module 16 prints only the body and leaves the counter as it
				// is. For example, cmdType 2 on module 16 takes the else branch and bumps the
				// count.
				if (m.getCmdType() == 1 && m.getModuleId() == 16) {
					// The body is decoded with the platform default charset.
					System.out.println(new String(bdy));
				}else{
					System.out.println(++count);	
					System.out.println(new String(bdy));
				}
			} catch (Exception ee) {
				System.out.println(ee);
			}
		}
	}

	@Override
	public void messageSent(IoSession arg0, Object arg1) throws Exception {
	}

	public static void main(String[] args) {
		
		System.out.println(-1878982654);
		System.out.println(-2147418110);
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		super.sessionCreated(session);
		// MINA counts the write timeout in seconds.
		session.getConfig().setWriteTimeout(5);
	}

	public void sessionClose(IoSession iosession) {
		try {
			System.out.println("session close");
			
		} catch (Exception e) {
		}

	}
}
