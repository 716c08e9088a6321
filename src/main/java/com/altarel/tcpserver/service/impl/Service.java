/*
 * Implements the TCP service by building a Server around a connection cache and sending outgoing
 * messages through that cache. createService must run first: it creates the ConnCache and hands
 * the same object to the Server, whose session handler fills it, so notice and getIoSession find
 * sessions by the ids registered there. Request messages take a fresh sequence number from the
 * generator held here; response messages are built from the request they answer.
 */
package com.altarel.tcpserver.service.impl;

import com.altarel.tcpserver.cache.conn.ConnCache;
import com.altarel.tcpserver.msg.IoMessage;
import com.altarel.tcpserver.msg.SequenceNumberGenerator;
import com.altarel.tcpserver.msg.simple.SimpleIoMessage;
import com.altarel.tcpserver.msg.simple.SimpleIoMessageHelper;
import com.altarel.tcpserver.service.IoService;
import com.altarel.tcpserver.service.IoServiceHandler;
import com.altarel.tcpserver.socketserver.Server;
import com.altarel.tcpserver.socketserver.ServerConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeoutException;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Service implements IoService {

	private static Logger LOG = LoggerFactory.getLogger(Service.class);

	private ConnCache connCache;
	private Server server;
	private ServerConfig config;

	/**
	 * Every request built through this instance draws its sequence number from this one generator.
	 */
	private SequenceNumberGenerator seqGenerator = new SequenceNumberGenerator();

	@Override
	public void createService( ServerConfig config , IoServiceHandler handler )
			throws IOException {
		if (LOG.isInfoEnabled()) {
			LOG.info("****************************************************************");
			LOG.info("Begin to create TCP service");
		}
		if( config == null ) {
			throw new IllegalArgumentException( "TCP Config is null!" );
		}
		if( handler == null ) {
			throw new IllegalArgumentException( "TCP Handler is null!" );
		}
		this.config = config;
		// The same cache object is passed to the Server below, so the network side and this class
		// share one store of sessions by id.
		connCache = new ConnCache(config.getConnCacheInitialCapacity(), handler);
		server = new Server(config, handler, connCache);
		server.create();
		if (LOG.isInfoEnabled()) {
			LOG.info("End to create TCP service");
			LOG.info("****************************************************************");
		}
	}

	@Override
	public void distoryService() {
		if (LOG.isInfoEnabled()) {
			LOG.info("****************************************************************");
			LOG.info("Begin to distory TCP service");
		}
		// Needs createService to have run first, since server is only set there.
		server.distory();
		if (LOG.isInfoEnabled()) {
			LOG.info("End to distory TCP service");
			LOG.info("****************************************************************");
		}
	}



	@Override
	public void notice(String id, SimpleIoMessage message) throws Exception {
		// A null message is dropped without error, while an unknown id below raises an Exception
		// whose text names the id.
		if(message == null){
			return;
		}
		// Ids are the text form of the MINA session id that the session handler stores when a
		// connection opens.
		IoSession session = connCache.get(id);
		if (session == null) {
			StringBuffer buf = new StringBuffer();
			buf.append("Client id = ");
			buf.append(id);
			buf.append(" is not register");
			throw new Exception(buf.toString());
		}
		session.write(message);
	}
	public IoSession getIoSession(String id){
		return connCache.get(id);
		
		
	}


	

	public SimpleIoMessage createRequestMessage(
			SimpleIoMessage requestMessage, String body)
			throws UnsupportedEncodingException {

		// Each call takes a new number from the generator, so two requests built from the same
		// input get different numbers.
		return SimpleIoMessageHelper.createRequestMessage(requestMessage,
				seqGenerator.getSeqnum(), body);
	}

	public SimpleIoMessage createResponseMessage(
			SimpleIoMessage requestMessage, int status, String body)
			throws UnsupportedEncodingException {

		return SimpleIoMessageHelper.createResponseMessage(requestMessage,
				status, body);

	}
	
	@Override
	public IoMessage send(String id, SimpleIoMessage message)
			throws TimeoutException {
		return null;
	}
}
