package com.altarel.tcpserver.msg;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获取一个唯一的递增seqnum
 */
public class SequenceNumberGenerator {

	// Counts up from Integer.MIN_VALUE + 1 and wraps around on overflow
	private AtomicInteger sequence = new AtomicInteger(Integer.MIN_VALUE);

	/**
	 * Safe across threads; values repeat only after 2^32 calls.
	 */
	public int getSeqnum() {
		return sequence.incrementAndGet();
	}
}
