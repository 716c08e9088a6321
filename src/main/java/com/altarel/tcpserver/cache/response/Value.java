/*
 * Holds one request's reply message and an answered flag, and lets one thread block on this
 * object's monitor until another calls unLock or the time runs out.
 */
package com.altarel.tcpserver.cache.response;

import com.altarel.tcpserver.msg.simple.SimpleIoMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一次请求的缓存对象
 */
public class Value {
	private static Logger LOG = LoggerFactory.getLogger(Value.class);

	private SimpleIoMessage message;
	private boolean isResponsed;

	public boolean isResponsed() {
		return isResponsed;
	}

	public void setResponsed(boolean isResponsed) {
		this.isResponsed = isResponsed;
	}

	public SimpleIoMessage getMessage() {
		return message;
	}

	public void setMessage(SimpleIoMessage message) {
		this.message = message;
	}

	public void lock(long waitTime) {
		synchronized (this) {
			try {
				// A waitTime of 0 waits with no limit; an interrupt is logged and the method
				// returns as if woken.
				wait(waitTime);
			} catch (InterruptedException e) {
				LOG.error("Waiting response error!", e);
			}
		}
	}

	public void unLock() {
		synchronized (this) {
			notifyAll();
		}
	}

}
