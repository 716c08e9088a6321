/*
 * Supplies MINA with the encoder and decoder for a session, creating both once per factory so
 * every session served by one factory shares the same two instances; the handler given to the
 * constructor goes only to the decoder.
 */
package com.altarel.tcpserver.codec;

import com.altarel.tcpserver.service.IoServiceHandler;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 编解码工厂，handler为空时解码出SimpleIoMessage（客户端）
 */
public class SimpleMessageCodecFactory implements ProtocolCodecFactory {
	private SimpleMessageEncoder encoder = new SimpleMessageEncoder();
	private SimpleMessageDecoder decoder;

	public SimpleMessageCodecFactory(IoServiceHandler handler) {
		// The handler is bound here and this class offers no way to replace it, so a different
		// handler needs a new factory.
		decoder = new SimpleMessageDecoder(handler);
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}
}
