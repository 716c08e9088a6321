/*
 * Runs three main methods with System.out captured and checks the text each one prints.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;


public class MainsTest {

	/**
	 * System.out is restored in finally, so a main that throws still leaves the real console in
	 * place for later tests.
	 */
	private String run(Runnable main) {
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return printed.toString();
	}

	@org.junit.Test
	public void testMainPrintsDecodedText() {
		assertTrue(run(() -> com.altarel.test.TestMain.main(new String[0]))
				.startsWith("<name>shifoujieshutaolun</name><content><value>false</value>"));
	}

	@org.junit.Test
	public void testPrintsBufferStates() {
		String out = run(() -> Test.main(new String[0]));
		// The expected buffer holds 14 of its 50 bytes with position 0, the state just after a
		// flip.
		assertTrue(out.contains("pos=0 lim=14 cap=50: 00 7B 01 01 01 01 00 12 D6 86 00 00 01 F4]"));
		assertTrue(out.contains("get 321"));
	}

	@org.junit.Test
	public void clientHandlerPrintsItsNumbers() {
		assertTrue(run(() -> com.altarel.test.client.ClientHandler.main(new String[0])).contains("-1878982654"));
	}
}
