/*
 * Settings holder read by Service and Server, with defaults that hold until a setter changes them.
 */
package com.altarel.tcpserver.socketserver;

public class ServerConfig {
	private String threadPoolName = "Jump-thread-pool";
	/**
	 * The defaults give 8 core threads that may grow to 128 once the executor queue fills.
	 */
	private int threadPoolSize = 8;
	private int threadPoolMaxmunSize = 128;
	/**
	 * Read by Server as seconds, so by default idle threads above the core count stop after 100
	 * seconds.
	 */
	private long threadKeepAliveTime = 100;
	private int listenPort = 6011;
	/**
	 * null or empty means Server listens on all interfaces at listenPort, which is 6011 by
	 * default.
	 */
	private String listenIp = null;
	/**
	 * Passed to the ConnCache constructor as its initial capacity.
	 */
	private int connCacheInitialCapacity = 1000;
	private int respCacheInitialCapacity = 8000;

	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		return buf.toString();
	}

	public int getThreadPoolSize() {
		return threadPoolSize;
	}

	public void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}

	public int getThreadPoolMaxmunSize() {
		return threadPoolMaxmunSize;
	}

	public void setThreadPoolMaxmunSize(int threadPoolMaxmunSize) {
		this.threadPoolMaxmunSize = threadPoolMaxmunSize;
	}

	public long getThreadKeepAliveTime() {
		return threadKeepAliveTime;
	}

	public void setThreadKeepAliveTime(long threadKeepAliveTime) {
		this.threadKeepAliveTime = threadKeepAliveTime;
	}

	public int getListenPort() {
		return listenPort;
	}

	public void setListenPort(int listenPort) {
		this.listenPort = listenPort;
	}

	public String getThreadPoolName() {
		return threadPoolName;
	}

	public void setThreadPoolName(String threadPoolName) {
		this.threadPoolName = threadPoolName;
	}

	public int getConnCacheInitialCapacity() {
		return connCacheInitialCapacity;
	}

	public void setConnCacheInitialCapacity(int connCacheInitialCapacity) {
		this.connCacheInitialCapacity = connCacheInitialCapacity;
	}

	public int getRespCacheInitialCapacity() {
		return respCacheInitialCapacity;
	}

	public void setRespCacheInitialCapacity(int respCacheInitialCapacity) {
		this.respCacheInitialCapacity = respCacheInitialCapacity;
	}

	public String getListenIp() {
		return listenIp;
	}

	public void setListenIp(String listenIp) {
		this.listenIp = listenIp;
	}
}
