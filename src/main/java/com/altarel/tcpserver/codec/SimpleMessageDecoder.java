/*
 * Reassembles length-prefixed frames from MINA reads: each session keeps an auto-expanding
 * accumulation buffer in a Context attribute, each read is appended to it, and whole frames are
 * cut off in a loop. Without a handler, each frame becomes a SimpleIoMessage written to the
 * decoder output; with one, the raw frame, length prefix included, goes to
 * handler.onMessageReceived. Bytes of an unfinished frame are moved to the front of the buffer to
 * wait for the next read.
 */
package com.altarel.tcpserver.codec;

import com.altarel.tcpserver.msg.simple.SimpleIoMessage;
import com.altarel.tcpserver.service.IoServiceHandler;
import com.altarel.tcpserver.tool.ByteTools;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleMessageDecoder implements ProtocolDecoder {
	private IoServiceHandler handler;

	public SimpleMessageDecoder(IoServiceHandler handler) {
		this.handler = handler;
	}

	public SimpleMessageDecoder() {

	}

	private static Logger LOG = LoggerFactory.getLogger(SimpleMessageDecoder.class);

	private final AttributeKey CONTEXT = new AttributeKey(getClass(), "context");
	private int maxPackLength = 1024 * 10;

	private Context getContext(IoSession session) {
		Context ctx = (Context) session.getAttribute(CONTEXT);
		if (ctx == null) {
			ctx = new Context();
			session.setAttribute(CONTEXT, ctx);
		}
		return ctx;
	}

	@Override
	public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		Context ctx = null;
		IoBuffer buf = null;
		try {
			ctx = getContext(session);
			ctx.append(in);
			buf = ctx.getBuffer();

			// The context buffer stays in write mode between calls; flip lets the loop read
			// everything gathered so far from position 0.
			buf.flip();

			// Ten bytes are the smallest whole header: the two-byte length, four single bytes and
			// the four-byte user id.
			while (buf.remaining() >= SimpleIoMessage.HEAD_LENGTH_EXCEPT_MSGLENGTH_FIELD) {
				buf.mark();
				// getShort is signed, so a length field above 32767 comes out negative and fails
				// the range check below.
				int length = buf.getShort();

				int oldLimit = buf.limit();

				// Out of range means outside 8 to 6144; every buffered byte is then dropped,
				// including any whole frames still behind this one.
				if (length < SimpleIoMessage.HEAD_LENGTH_MIN_LEN
						|| length > SimpleIoMessage.MAX_LENGTH_LEN) {
					LOG.error("SimpleMessageDecoder decode length error = " + length);
					buf.clear();
					return;
				} else {
					// 数据不完整时回到包头，等待后续数据
					if (length < 0 || length > buf.remaining()) {
						buf.reset();

						break;
					}
				}
				if (handler == null) {
					SimpleIoMessage ioMessage = new SimpleIoMessage();
					ioMessage.setMsgLength(length);
					ioMessage.setModuleId(buf.get() & 0x000000ff);
					ioMessage.setCmdType(buf.get() & 0x000000ff);
					ioMessage.setStatus(buf.get() & 0x000000ff);
					ioMessage.setSeq(buf.get() & 0x000000ff);
					ioMessage.setUserId(buf.getInt());
					// Body size is length - 8; e.g. length 20 leaves a 12-byte body after the 8
					// header bytes that follow the length field.
					byte bodyBytes[] = new byte[length + 2
							- SimpleIoMessage.HEAD_LENGTH_EXCEPT_MSGLENGTH_FIELD];
					buf.get(bodyBytes);
					ioMessage.setBody(bodyBytes);
					buf.limit(oldLimit);
					out.write(ioMessage);
				} else {
					// The length is written back into the first two bytes and the rest of the
					// frame is copied after it, giving length + 2 bytes.
					byte frame[] = new byte[length + 2];
					ByteTools.shortToByte2((short) length, frame, 0);
					buf.get(frame, 2, length);
					buf.limit(oldLimit);
					handler.onMessageReceived(frame, session);
				}
			}

			// Leftover bytes go through a temporary buffer so they start at position 0 again, and
			// the next append lands right after them.
			if (buf.hasRemaining()) {
				IoBuffer temp = IoBuffer.allocate(maxPackLength).setAutoExpand(true);
				temp.put(buf);
				temp.flip();
				buf.clear();

				buf.put(temp);
			} else {
				buf.clear();
			}
		} catch (Exception ee) {
			buf.clear();
			LOG.error("SimpleMessageDecoder decode error:", ee);
		}
	}

	@Override
	public void dispose(IoSession session) throws Exception {
	}

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {
	}

	/**
	 * Per-session state: the accumulation buffer starts at 3096 bytes and grows as needed.
	 */
	private class Context {
		private IoBuffer buf;
		private int matchCount = 0;
		private int overflowPosition = 0;

		private Context() {
			buf = IoBuffer.allocate(3096).setAutoExpand(true);
		}

		public IoBuffer getBuffer() {
			return buf;
		}

		public int getOverflowPosition() {
			return overflowPosition;
		}

		public int getMatchCount() {
			return matchCount;
		}

		public void setMatchCount(int matchCount) {
			this.matchCount = matchCount;
		}

		public void reset() {
			overflowPosition = 0;
			matchCount = 0;
		}

		public void append(IoBuffer in) {
			getBuffer().put(in);
		}
	}
}
