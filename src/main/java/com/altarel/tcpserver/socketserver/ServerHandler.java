/*
 * Receives MINA session events after the codec and executor filters. Each new connection is
 * registered in the shared connection cache under its session id, the same id Service uses to send
 * notices; closed sessions are reported to the IoServiceHandler, and received messages are logged.
 */
package com.altarel.tcpserver.socketserver;

import com.altarel.tcpserver.cache.conn.ConnCache;
import com.altarel.tcpserver.service.IoServiceHandler;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerHandler extends IoHandlerAdapter {
	private static Logger LOG = LoggerFactory.getLogger(ServerHandler.class);

	private IoServiceHandler handler;
	private ConnCache connCache;

	public void setConnCache(ConnCache connCache) {
		this.connCache = connCache;
	}

	public void setHandler(IoServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		LOG.debug("Session Create!");
		super.sessionCreated(session);
		// MINA reads this timeout in seconds. The cast below holds because sessions come from the
		// NioSocketAcceptor built in Server.
		session.getConfig().setWriteTimeout(5);
		((SocketSessionConfig) session.getConfig()).setKeepAlive(true);
		// The id is stored on the session and used as the cache key, so it can be read back from
		// the session later.
		String id = String.valueOf(session.getId());
		session.setAttribute(ConnCache.SESSION_ID_ATTRIBUTE_KEY, id);
		connCache.put(id, session);
	}

	@Override
	public void sessionClosed(IoSession iosession) throws Exception {
		 
			connCache.iterateSessions();
			handler.sessionClose(iosession);
		 
	}

	@Override
	public void messageReceived(IoSession ioSession, Object message)
			throws Exception {
		try {

			LOG.error("message class ddddddddddddddddddd");
			if ( message instanceof byte[]) {
				byte[] bytes = (byte[]) message;
				// Decodes the bytes with the platform default charset.
				LOG.error(""+ new String(bytes));
				
			} else {
				
				LOG.error("message class " + message.getClass());
			}
			
			
		} catch (Exception ee) {
			// Caught here so an error while logging does not reach MINA's exceptionCaught.
			LOG.error("messageReceived process error:", ee);
		}

	}
}
