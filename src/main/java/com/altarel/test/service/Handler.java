/*
 * Server-side handler that decrypts each message body using the sender's user id as the key, then
 * zlib-decompresses it and prints the text. It then echoes the body string back to the sender in a
 * response message with code 0. Raw byte input is first turned into a SimpleIoMessage by the codec
 * factory and then takes the same path. The Service reference is injected by Server before the
 * service starts and is only stored here.
 */
package com.altarel.test.service;

import com.altarel.tcpserver.msg.simple.SimpleIoMessage;
import com.altarel.tcpserver.msg.simple.SimpleIoMessageCodecFactory;
import com.altarel.tcpserver.msg.simple.SimpleIoMessageHelper;
import com.altarel.tcpserver.service.IoServiceHandler;
import com.altarel.tcpserver.service.impl.Service;
import com.altarel.test.DataEncryption;
import com.altarel.test.ZlibUtil;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

public class Handler implements IoServiceHandler{
	private Service service;
	
	@Override
	public void onMessageReceived(SimpleIoMessage message, IoSession session) {
		
		try {
			
			System.out.println("ddddddddddddddddd");
			byte[] decompressed=null;
			// Decryption or decompression failures are only printed, which leaves decompressed
			// null so no text is printed. The echo below still runs either way.
			try {
				decompressed = ZlibUtil
						.decompress(DataEncryption.unEncryption(
								message.getBody(), message.getUserId() + ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (decompressed != null) {
				System.out.println(new String(decompressed));
			}
			
			// echo the received body back to the client
			SimpleIoMessage msg = SimpleIoMessageHelper.createResponseMessage(message, 0, message.getBodyStr());
			session.write(msg);
		} catch (UnsupportedEncodingException e) {
			System.out.println("Exception xx");
		}
	}

	@Override
	public void onMessageReceived(byte[] message, IoSession session) {
		// The cast assumes the codec factory's diserialize yields a SimpleIoMessage for these
		// bytes.
		onMessageReceived((SimpleIoMessage) new SimpleIoMessageCodecFactory().diserialize(IoBuffer.wrap(message)), session);
	}

	/**
	 * Builds a fixed XML document with hard-coded order, seller, pid, pk and url values.
	 */
	private String orderInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("<root>");
			sb.append("<order>").append("2243192").append("</order>");
			sb.append("<seller>").append("2").append("</seller>");
			sb.append("<pid>").append("3").append("</pid>");
			sb.append("<pk>").append("1508975").append("</pk>");
			sb.append("<url>").append("GIFT001").append("</url>");
		sb.append("</root>");
		
		return sb.toString();
	}
	
	@Override
	public void sessionClose(IoSession iosession) {
		
	}

	@Override
	public void onNoticeReceived(SimpleIoMessage message) {
		
	}

	public void setService(Service service) {
		this.service = service;
	}

	public Service getService() {
		return service;
	}
}
