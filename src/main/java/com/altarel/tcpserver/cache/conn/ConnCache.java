/*
 * Keeps open MINA sessions in a concurrent map keyed by a string id, and drops an entry when a
 * lookup finds it missing or closing. iterateSessions sweeps every key through get so closing
 * sessions are pruned. The doRemove flag skips the sweep when it is false on entry, and is set
 * back to true when the method ends.
 */
package com.altarel.tcpserver.cache.conn;

import com.altarel.tcpserver.service.IoServiceHandler;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 放置所有建立的链接
 */
public class ConnCache {
	private static Logger LOG = LoggerFactory.getLogger(ConnCache.class);

	public static String SESSION_ID_ATTRIBUTE_KEY = "id";
	private ConcurrentHashMap<String, IoSession> cache;
	private AtomicBoolean doRemove = new AtomicBoolean(true);
	private IoServiceHandler handler;

	/**
	 * 初始化一个指定容量的缓存集合
	 * 
	 * @param initialCapacity
	 */
	public ConnCache(int initialCapacity, IoServiceHandler handler) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Create connection cache, cache initial capacity is " + (initialCapacity));
		}
		this.cache = new ConcurrentHashMap<String, IoSession>(initialCapacity);
		this.handler = handler;

	}

	/**
	 * 向缓存中添加一个链接
	 * 
	 * @param id
	 * @param session
	 */
	public void put(String id, IoSession session) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Cache a new connection, id is " + (id));
		}
		cache.put(id, session);
	}

	/**
	 * 根据唯一标识获取一个链接
	 * 
	 * @param id
	 * @return
	 */
	public IoSession get(String id) {
		IoSession session = cache.get(id);
		// For a null session, remove does nothing because containsKey fails; a closing session is
		// removed but still returned, so callers must check the result themselves.
		if (session == null || session.isClosing()) {
			// 如果链接状态不正确就移除
			remove(id);
		}
		return session;
	}

	/**
	 * 移除一个链接
	 * 
	 * @param id
	 */
	public void remove(String id) {
		if (cache.containsKey(id)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Remove a connection, id is " + (id));
			}
			cache.remove(id);
		}
	}

	/**
	 * 遍历列表里的链接
	 */
	public void iterateSessions() {
		if (doRemove.get()) {
			doRemove.set(false);
			// The key set is a live, weakly consistent view, so the removals made by get during
			// the loop throw no ConcurrentModificationException.
			Set<String> ids = cache.keySet();
			for (String id : ids) {
				get(id);
			}
		}
		doRemove.set(true);
	}
}
