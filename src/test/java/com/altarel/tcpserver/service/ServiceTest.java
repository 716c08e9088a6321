/*
 * Starts a Service on loopback before each test with a handler that records the last session,
 * talks to it through a plain Socket, and stops both afterwards. Frames are built and read by
 * hand: a two-byte length counting everything after it, four one-byte fields (module, cmd, status,
 * seq), a four-byte user id and then the body, so a body always starts at offset 10.
 */
package com.altarel.tcpserver.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.altarel.tcpserver.cache.conn.ConnCache;
import com.altarel.tcpserver.msg.simple.SimpleIoMessage;
import com.altarel.tcpserver.service.impl.Service;
import com.altarel.tcpserver.socketserver.ServerConfig;
import com.altarel.test.service.Handler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import org.apache.mina.core.session.IoSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServiceTest {

	/** the example Handler, remembering the session of the last message and its close */
	static class RecordingHandler extends Handler {
		/**
		 * Volatile because the session is stored by the thread that delivers messages and read by
		 * the test thread.
		 */
		volatile IoSession session;
		/**
		 * Counted down when the service reports the session closed; sessionClose does not call
		 * super, and the close test waits on this latch.
		 */
		CountDownLatch closed = new CountDownLatch(1);

		@Override
		public void onMessageReceived(SimpleIoMessage message, IoSession session) {
			this.session = session;
			// Passing on keeps the example handler's decrypt, print and reply behaviour that the
			// tests check.
			super.onMessageReceived(message, session);
		}

		@Override
		public void sessionClose(IoSession session) {
			closed.countDown();
		}
	}

	private Service service = new Service();
	private RecordingHandler handler = new RecordingHandler();
	private Socket socket;

	@Before
	public void start() throws Exception {
		ServerConfig conf = new ServerConfig();
		conf.setListenIp("127.0.0.1");
		// The handler gets the service before the server starts, so it is already set when the
		// first message arrives.
		handler.setService(service);
		service.createService(conf, handler);
		socket = new Socket("127.0.0.1", conf.getListenPort());
		// A five-second read timeout turns a missing reply into a failure instead of a hang.
		socket.setSoTimeout(5000);
		// Without Nagle's delay each write goes out at once, which the split-frame step relies on.
		socket.setTcpNoDelay(true);
	}

	@After
	public void stop() throws Exception {
		socket.close();
		service.distoryService();
	}

	/**
	 * For example body "a" gives 00 09, then module, cmd, status, seq, then 00 00 00 07 for user
	 * 7, then 'a': 11 bytes.
	 */
	static byte[] frame(int module, int cmd, int status, int seq, int userId, byte[] body) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(body.length + 8);
		out.write(new byte[] { (byte) module, (byte) cmd, (byte) status, (byte) seq });
		out.writeInt(userId);
		out.write(body);
		return bytes.toByteArray();
	}

	/**
	 * Reads the length, then exactly that many bytes, and puts the length bytes back in front, so
	 * the result compares byte for byte with what frame built.
	 */
	private byte[] readFrame() throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		int length = in.readShort();
		byte[] frame = new byte[length + 2];
		frame[0] = (byte) (length >> 8);
		frame[1] = (byte) length;
		in.readFully(frame, 2, length);
		return frame;
	}

	private String readBody() throws Exception {
		byte[] frame = readFrame();
		// Skips the 2 length bytes and the 8 header bytes.
		return new String(frame, 10, frame.length - 10, "UTF-8");
	}

	private void send(byte[] data) throws Exception {
		OutputStream out = socket.getOutputStream();
		out.write(data);
		out.flush();
	}

	@Test
	public void handlerDecryptsPrintsAndEchoes() throws Exception {
		// The text is deflated and then XORed with the 16-char key, so the handler's decryption
		// and decompression must recover it exactly.
		String text = "plain text from client 12";
		Deflater deflater = new Deflater();
		deflater.setInput(text.getBytes("UTF-8"));
		deflater.finish();
		byte[] body = new byte[256];
		// deflate returns the compressed size, and copyOf trims the 256-byte buffer to it.
		body = Arrays.copyOf(body, deflater.deflate(body));
		byte[] key = "1212121212121212".getBytes();
		for (int i = 0; i < body.length; i++) {
			body[i] ^= key[i % 16];
		}
		// The handler prints the text it decoded, so stdout is captured until the reply is in.
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		byte[] reply;
		try {
			send(frame(3, 4, 5, 6, 12, body));
			reply = readFrame();
		} finally {
			System.setOut(old);
		}
		assertTrue(printed.toString().contains(text));
		// The reply echoes module, cmd, seq and user id, and its status is 0 where the request had
		// 5.
		assertArrayEquals(new byte[] { 3, 4, 0, 6, 0, 0, 0, 12 }, Arrays.copyOfRange(reply, 2, 10));
	}

	@Test
	public void decoderCutsFramesFromTheStream() throws Exception {
		// two frames in one write
		byte[] a = frame(1, 1, 0, 1, 7, "a".getBytes());
		byte[] b = frame(1, 1, 0, 2, 7, "bb".getBytes());
		byte[] both = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, both, a.length, b.length);
		send(both);
		assertEquals("a", readBody());
		assertEquals("bb", readBody());
		// one frame split over two writes
		byte[] c = frame(1, 1, 0, 3, 7, "split".getBytes());
		// The first 5 bytes carry the length and only part of the header; the decoder has to keep
		// them and wait for the rest.
		send(Arrays.copyOf(c, 5));
		// The pause makes the two parts arrive as separate reads rather than one.
		Thread.sleep(200);
		send(Arrays.copyOfRange(c, 5, c.length));
		assertEquals("split", readBody());
		// a frame with a length out of range is dropped, the next one arrives
		send(new byte[] { 0, 3, 1, 1, 0, 4, 0, 0, 0, 7, 9, 9 });
		Thread.sleep(200);
		send(frame(1, 1, 0, 5, 7, "after".getBytes()));
		assertEquals("after", readBody());
		// the frames go to the handler only, none is kept for session.read()
		try {
			// MINA's read() throws IllegalStateException unless the session config enables read
			// operations.
			handler.session.read();
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void noticeReachesClientById() throws Exception {
		send(frame(1, 1, 0, 1, 7, "hi".getBytes()));
		readFrame();
		// The service stores each session's id as this attribute and getIoSession maps the id back
		// to the same session.
		String id = (String) handler.session.getAttribute(ConnCache.SESSION_ID_ATTRIBUTE_KEY);
		assertSame(handler.session, service.getIoSession(id));

		SimpleIoMessage message = new SimpleIoMessage();
		message.setModuleId(16);
		message.setUserId(7);
		message.setBody("pushed");
		service.notice(id, message);
		byte[] frame = readFrame();
		// Byte 2 is the module id, just after the two length bytes.
		assertEquals(16, frame[2]);
		assertEquals("pushed", new String(frame, 10, frame.length - 10, "UTF-8"));

		// a byte[] written to the session reaches the peer as it is
		byte[] raw = frame(2, 2, 0, 9, 7, "raw".getBytes());
		service.getIoSession(id).write(raw);
		assertArrayEquals(raw, readFrame());

		// a message without a body fails its write
		assertNotNull(service.getIoSession(id).write(new SimpleIoMessage()).awaitUninterruptibly().getException());

		try {
			// An unknown id is rejected with an exception whose message names the id.
			service.notice("no-such-id", message);
			fail();
		} catch (Exception e) {
			assertEquals("Client id = no-such-id is not register", e.getMessage());
		}
	}

	@Test
	public void closeDropsSessionAndDistoryClosesPort() throws Exception {
		send(frame(1, 1, 0, 1, 7, "hi".getBytes()));
		readFrame();
		String id = (String) handler.session.getAttribute(ConnCache.SESSION_ID_ATTRIBUTE_KEY);
		// Closing the client socket makes the server close its side, call sessionClose and forget
		// the session id.
		socket.close();
		assertTrue(handler.closed.await(5, TimeUnit.SECONDS));
		assertNull(service.getIoSession(id));

		service.distoryService();
		try {
			// After distoryService, a connect to 6011 must be refused, so nothing listens there
			// any more.
			new Socket("127.0.0.1", 6011).close();
			fail();
		} catch (ConnectException expected) {
		}
	}

	@Test
	public void messageHelpers() throws Exception {
		SimpleIoMessage request = new SimpleIoMessage();
		request.setModuleId(3);
		request.setCmdType(4);
		request.setStatus(5);
		request.setSeq(6);
		request.setUserId(7);
		// Both requests copy the header of the given one but each call gets a new seq.
		SimpleIoMessage first = service.createRequestMessage(request, "x");
		SimpleIoMessage second = service.createRequestMessage(request, "y");
		assertEquals(3, first.getModuleId());
		assertEquals(4, first.getCmdType());
		assertEquals(5, first.getStatus());
		assertEquals(7, first.getUserId());
		assertNotEquals(first.getSeq(), second.getSeq());

		// A response keeps the request's seq and takes its status and body from the arguments.
		SimpleIoMessage response = service.createResponseMessage(request, 1, "z");
		assertEquals(6, response.getSeq());
		assertEquals(1, response.getStatus());
		assertEquals("z", response.getBodyStr());
	}
}
