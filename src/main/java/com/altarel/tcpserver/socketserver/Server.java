/*
 * Builds and runs the MINA NIO acceptor that listens for client connections. create wires a
 * ServerHandler holding the shared handler and connection cache, puts the codec filter first in
 * the chain and a thread-pool executor filter last, sets socket options and then binds; distory
 * disposes the acceptor. Decoding therefore happens before events are handed to the pool that runs
 * the ServerHandler.
 */
package com.altarel.tcpserver.socketserver;

import com.altarel.tcpserver.cache.conn.ConnCache;
import com.altarel.tcpserver.codec.SimpleMessageCodecFactory;
import com.altarel.tcpserver.service.IoServiceHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Server {
	    private static Logger LOG = LoggerFactory.getLogger(Server.class);
		private ServerConfig conf;
		private NioSocketAcceptor acceptor;
		private IoServiceHandler handler;
		private ConnCache connCache;

		public Server(ServerConfig conf, IoServiceHandler handler,	ConnCache connCache) {
			this.conf = conf;
			this.handler = handler;
			this.connCache = connCache;
		}

		public synchronized void create() throws IOException {
			if (LOG.isInfoEnabled()) {
				LOG.info("Create TCP server begin");
				LOG.info("Server listen port: " + conf.getListenPort());
				LOG.info("Server thread pool name: " + conf.getThreadPoolName());
				LOG.info("Server thread pool size: " + conf.getThreadPoolSize());
				LOG.info("Server thread pool maxmun size: " + conf.getThreadPoolMaxmunSize());
				LOG.info("Server thread pool - free thread keep alive time: " + conf.getThreadKeepAliveTime());
			}
			acceptor = new NioSocketAcceptor();
			ServerHandler shandler = new ServerHandler();
			shandler.setHandler(handler);
			shandler.setConnCache(connCache);
			acceptor.setHandler(shandler);
			acceptor.getFilterChain().addFirst("Codec",new ProtocolCodecFilter(new SimpleMessageCodecFactory(handler)));
			// As with any ThreadPoolExecutor, the pool grows past threadPoolSize core threads
			// toward threadPoolMaxmunSize only once its queue of 10240 tasks is full, and extra
			// idle threads end after threadKeepAliveTime seconds. With the defaults, 8 threads
			// serve events until 10240 are waiting.
			acceptor.getFilterChain().addLast(conf.getThreadPoolName(),
					new ExecutorFilter(new ThreadPoolExecutor(conf.getThreadPoolSize(),
							        conf.getThreadPoolMaxmunSize(), 
							        conf.getThreadKeepAliveTime(), 
							        TimeUnit.SECONDS, new LinkedBlockingQueue(10240))));
			try {
				// 4 * 1024 * 1000 gives a receive buffer of 4,096,000 bytes, and 100 * 1024 below
				// gives a send buffer of 102,400 bytes.
				acceptor.getSessionConfig().setReceiveBufferSize(4 * 1024 * 1000);
				acceptor.getSessionConfig().setSendBufferSize(100 * 1024);
				acceptor.getSessionConfig().setTcpNoDelay( true );
				acceptor.getSessionConfig().setKeepAlive( true );
				acceptor.getSessionConfig().setUseReadOperation( false );
				acceptor.setReuseAddress( true );
				acceptor.getSessionConfig().setReuseAddress( true );

				// A null or empty listenIp binds the wildcard address on the port, so every local
				// interface accepts; otherwise only the given address does.
				if( conf.getListenIp() != null && !"".equals( conf.getListenIp() ) ) {
					acceptor.bind(new InetSocketAddress( conf.getListenIp(), conf.getListenPort()));
				} else {
					acceptor.bind(new InetSocketAddress( conf.getListenPort() ) );
				}
			} catch (IOException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error("Create TCP server error!");
				}
				// Rethrown after logging so Service.createService, and through it TCPSevice.init,
				// sees the failure.
				throw e;
			}
			if (LOG.isInfoEnabled()) {
				LOG.info("Create TCP server success!");
			}
		}

		public void distory() {
			// Only an active acceptor is disposed; otherwise the call does nothing.
			if( acceptor.isActive() ) {
				acceptor.dispose( true );
				if (LOG.isInfoEnabled()) {
					LOG.info("***************************************************");
					LOG.info("Distory TCP server success!");
					LOG.info("***************************************************");
				}
			}
		}

	
}
