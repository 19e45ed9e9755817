/*
 * Drives the plug-in end to end through StandInServer: each test builds a fresh server, which
 * constructs and enables the plug-in, then checks text captured from System.out, messages caught
 * on the "Minecraft" logger, and the config file on disk. setUp deletes the config and clears the
 * version URL property, and attaches the log handler before any server is built so that
 * enable-time messages are caught. The update test serves the version file from a local HTTP
 * server and runs the queued check task by hand.
 */
package me.Belvator.SimpleCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SimpleCalculatorTest {

	/**
	 * The tests expect the plug-in's enable, disable and update messages on this shared, static
	 * logger.
	 */
	private static final Logger MINECRAFT = Logger.getLogger("Minecraft");
	/**
	 * "Usage: " is 7 characters, so USAGE.substring(7) gives the text from "/calc" on.
	 */
	private static final String USAGE = "Usage: /calc <Number 1> <Method> <Number 2>\nIf you need help, type /calc help.\n";
	/**
	 * Relative to the working directory, the same place the JavaPlugin stub reads and writes the
	 * config.
	 */
	private final File config = new File("plugins/SimpleCalculator/config.yml");
	private final BlockingQueue<String> logged = new LinkedBlockingQueue<>();
	private final Handler handler = new Handler(){
		public void publish(LogRecord record){
			logged.add(record.getMessage());
		}
		public void flush(){
		}
		public void close(){
		}
	};

	@Before
	public void setUp(){
		config.delete();
		System.clearProperty("simplecalculator.versionurl");
		MINECRAFT.addHandler(handler);
	}

	@After
	public void tearDown(){
		// The logger outlives each test, so without this the handlers of earlier tests would pile
		// up on it.
		MINECRAFT.removeHandler(handler);
	}

	/**
	 * Takes messages in arrival order and drops those before the match, so successive calls must
	 * follow log order. It fails once no new message arrives within 5 seconds.
	 */
	private void awaitLog(String text) throws InterruptedException {
		for (String message; (message = logged.poll(5, TimeUnit.SECONDS)) != null; ){
			if (message.contains(text)) return;
		}
		fail("Not logged: " + text);
	}

	/**
	 * The stub's senders print through System.out, so it is swapped for a buffer; finally restores
	 * it even if dispatch throws.
	 */
	private String run(StandInServer server, String line){
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(bytes, true));
		try {
			server.dispatch(line);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void enableWritesTheConfig() throws Exception {
		new StandInServer();
		awaitLog("v1.0 has been Enabled!");
		awaitLog("The config file was Successfully Updated!");
		assertEquals("CheckForLatestVersion: true\n", Files.readString(config.toPath()));
	}

	@Test
	public void enableKeepsADisabledVersionChecker() throws Exception {
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "CheckForLatestVersion: false\n");
		new StandInServer();
		awaitLog("Version checker is disabled!");
		assertEquals("CheckForLatestVersion: false\n", Files.readString(config.toPath()));
	}

	@Test
	public void infoByAliasToConsoleAndPlayer() throws Exception {
		StandInServer server = new StandInServer();
		assertEquals("SimpleCalculator\nCurrent Version: 1.0\nAuthor: [Belvator]\nWebsite: https://example.org/simplecalculator\n", run(server, "simplecalc"));
		// A leading "/" makes the stub dispatch as a player, who gets § colour codes; the console
		// gets plain text.
		assertEquals("§7SimpleCalculator\n§7Current Version: §a1.0\n§7Author: §a[Belvator]\n§7Website: §ahttps://example.org/simplecalculator\n", run(server, "/simplecalc"));
	}

	@Test
	public void calcAnswersEachMethodToConsoleAndPlayer() throws Exception {
		StandInServer server = new StandInServer();
		String[][] sums = {{"+", "10.0"}, {"-", "2.0"}, {"*", "24.0"}, {"/", "1.5"}};
		for (String[] sum : sums){
			// Two spaces surround the operator; for example "calc 6 / 4" expects "6.0  /  4.0 =
			// 1.5".
			String answer = "6.0  " + sum[0] + "  4.0 = " + sum[1] + "\n";
			assertEquals("Your answer is: " + answer, run(server, "calc 6 " + sum[0] + " 4"));
			assertEquals("§aYour answer is: §7" + answer, run(server, "/calc 6 " + sum[0] + " 4"));
		}
	}

	@Test
	public void calcHelp() throws Exception {
		StandInServer server = new StandInServer();
		String help = run(server, "calc help");
		assertTrue(help.startsWith("-------------------- Simple Calculator Help"));
		assertTrue(help.endsWith("    3) * for Multiplication\n    4) / for Division\n"));
		assertTrue(run(server, "/calc help").startsWith("§8---------------- §aSimple Calculator Help§8"));
	}

	@Test
	public void calcErrorsGetOneAnswer() throws Exception {
		StandInServer server = new StandInServer();
		assertEquals("Too little arguments!\n" + USAGE, run(server, "calc"));
		assertEquals("Too little arguments!\n" + USAGE, run(server, "calc 2 +"));
		assertEquals("x is not a known method.\n" + USAGE, run(server, "calc 2 x 3"));
		// A decimal such as 2.5 is expected to be refused, and the second usage line reuses USAGE
		// without its "Usage: " prefix.
		assertEquals("2.5 is unknown.\nUsage 1: /calc help\nUsage 2: " + USAGE.substring(7), run(server, "calc 2.5 + 1"));
		assertEquals("Too many arguments!\n" + USAGE, run(server, "calc 1 + 2 3"));
		// Each error line gets its own §c: the replace puts one before "If you need help".
		assertEquals("§cToo many arguments!\n§c" + USAGE.replace("\nI", "\n§cI"), run(server, "/calc 1 + 2 3"));
	}

	@Test
	public void disable() throws Exception {
		// Only StandInServer.main calls onDisable otherwise, so it is called directly here.
		new StandInServer().plugin.onDisable();
		awaitLog("v1.0 has been Disabled!");
	}

	@Test
	public void updateCheckOnEnable() throws Exception {
		// Port 0 asks the system for a free port, read back when building the address.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A one-element array lets the handler lambda see the value changed later in the test.
		String[] latest = {"9.9"};
		site.createContext("/version.txt", exchange -> {
			byte[] body = (latest[0] + "\n").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		site.start();
		String address = "http://127.0.0.1:" + site.getAddress().getPort();
		try {
			System.setProperty("simplecalculator.versionurl", address + "/version.txt");
			StandInServer server = new StandInServer();
			Runnable task = server.tasks.poll(5, TimeUnit.SECONDS);
			// The check is only queued by enabling; no "New version" message may appear until the
			// task runs.
			assertFalse(logged.stream().anyMatch(message -> message.contains("New version")));
			task.run();
			awaitLog("New version of SimpleCalculator available: 9.9. You have version 1.0");

			latest[0] = "1.0";
			// With the served version equal to the installed 1.0, no task is expected within 2
			// seconds.
			assertNull(new StandInServer().tasks.poll(2, TimeUnit.SECONDS));

			// This path gets a 404, so getLatestVersion's read fails and it returns null.
			System.setProperty("simplecalculator.versionurl", address + "/missing.txt");
			new StandInServer();
			awaitLog("Could not find a new Version than 1.0.");

			// With no property, getLatestVersion throws MalformedURLException, and a different
			// message is expected.
			System.clearProperty("simplecalculator.versionurl");
			new StandInServer();
			awaitLog("SimpleCalculator could not find a newer Version!");
		} finally {
			site.stop(0);
		}
	}

	@Test
	public void compareVersion(){
		VersionChecker checker = new VersionChecker();
		// Parts compare as integers, so 10 beats 9.
		assertTrue(checker.compareVersion("1.10", "1.9"));
		assertTrue(checker.compareVersion("2", "1.9"));
		// A missing part counts as 0, so the third part compares 1 against 0.
		assertTrue(checker.compareVersion("1.0.1", "1.0"));
		assertFalse(checker.compareVersion("1.0", "1.0"));
		assertFalse(checker.compareVersion("0.9", "1.0"));
		assertFalse(checker.compareVersion("1.9", "1.10"));
	}
}
