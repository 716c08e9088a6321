/*
 * Exercises a MINA IoBuffer by hand: it writes byte runs shaped like a protocol frame (a two-byte
 * length, four single bytes, then ints or text), then flips, marks, reads the length short,
 * clears, resets and frees the buffer. It prints the buffer state after each step and checks
 * nothing, so the printed lines are its only output.
 */
import com.altarel.tcpserver.tool.ByteTools;

import org.apache.mina.core.buffer.IoBuffer;

public class Test {

	public static void main(String[] args) {
		Test test = new Test();
		test.ioBuffer();
	}

	private void ioBuffer() {
		// The second argument asks for a direct buffer of 50 bytes; the first run writes 2 + 4 + 4
		// + 4 = 14 bytes.
		IoBuffer buf = IoBuffer.allocate(50, true);
		// 缓冲区为写模式
		buf.clear();
		System.out.println(buf.toString());
		buf.put(ByteTools.shortToByte2((short) 123));
		buf.put((byte) 1);
		buf.put((byte) 1);
		buf.put((byte) 1);
		buf.put((byte) 1);
		buf.put(ByteTools.intToByte4(1234566));
		buf.put(ByteTools.intToByte4(500));

		buf.flip();
		System.out.println(buf.toString());
		buf.clear();
		buf.put(ByteTools.shortToByte2((short) 456));
		buf.put((byte) 2);
		buf.put((byte) 2);
		buf.put((byte) 2);
		buf.put((byte) 2);
		buf.put("ddddddddddddddddddddddddddddddd".getBytes());
		buf.flip();
		buf.mark();
		System.out.println("==========================");
		System.out.println(buf.toString());
		System.out.println(buf.getShort());
		buf.clear();
		System.out.println(buf.toString());
		System.out.println("==========================");
		buf.put(ByteTools.shortToByte2((short) 321));
		buf.put((byte) 1);
		buf.put((byte) 1);
		buf.put((byte) 1);
		buf.put((byte) 1);

		buf.flip();
		buf.mark();
		int position = buf.position();
		System.out.println(position);

		System.out.println("mark " + buf.toString() + " get " + buf.getShort());
		System.out.println("reset 1" + buf.toString());
		// Moves position back to the mark set right after flip, i.e. 0, undoing the two bytes read
		// by getShort.
		buf.reset();
		System.out.println("reset 2" + buf.toString());
		buf.free();
		System.out.println("1222" + buf.toString());
		buf.limit();

	}
}
