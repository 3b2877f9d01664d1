/*
 * Runs the plug-in end to end in StandInServer over the compiled classes and asserts on what the
 * server, its players and its loggers print. The update check is pointed at a local SpigotApi
 * through the dchealth.spigotApi system property. Before each test that API publishes 1.0 for
 * resource 70071, and after each test the API in the field is stopped. Tests that need another
 * answer either replace that API or point the property at a port with nothing listening.
 */
package me.dorbevio.dchealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.SpigotApi;
import standin.StandInServer;

// Each test starts the built part in the stand-in server, as its README command does, and reads what it printed.
public class MainTest {
	private HttpServer api;

	// Points the update checks at a stand-in API on this machine that publishes the given version of 70071.
	private void publish(String version) throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		api = SpigotApi.start(0, Collections.singletonMap("70071", version));
		// The property is global to the JVM and stays set for later tests until it is overwritten.
		// It has to be set before run, because the check starts while the plug-in enables.
		System.setProperty("dchealth.spigotApi", "http://127.0.0.1:" + api.getAddress().getPort());
	}

	@Before
	public void publishTheRunningVersion() throws Exception {
		publish("1.0");
	}

	@After
	public void stopApi() {
		// Stops whichever API publish started last. In the unreachable-API test, that is still the
		// 1.0 one from the Before method.
		api.stop(0);
	}

	private String run(double tickMillis, long waitMillis, String... lines) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StandInServer server = new StandInServer(new File("target/classes"), new PrintStream(bytes, true, "UTF-8"), tickMillis);
		server.start();
		Thread.sleep(waitMillis);
		for (String line : lines) {
			server.handle(line);
		}
		server.stop();
		return bytes.toString("UTF-8");
	}

	@Test
	public void reportCountsEachWorldAndEachTypeWithNoUsageAfter() throws Exception {
		String out = run(50, 0, "spawn world Pig 3", "spawn world CaveSpider", "spawn world ItemFrame", "spawn nether Zombie 2", "join Steve", "dchealth");
		assertTrue(out, out.contains("§2Entities in world: §f6\n"));
		assertTrue(out, out.contains("§2Entities in nether: §f2\n"));
		assertTrue(out, out.contains("§f0 §2Items, §f0 §2Arrows, §f1 §2ItemFrames, §f0 §2Paintings, §f0 §2Vehicles, §f0 §2Villagers, §f3 §2Pigs, "));
		assertTrue(out, out.contains("§f1 §2Spiders, §f0 §2Skeletons, §f2 §2Zombies, "));
		assertTrue(out, out.endsWith("§aServer appears to be running lag free.\n"));
	}

	@Test
	public void samplerGradesFortyTicksInAboutTwoAndAHalfSecondsAsModerateLag() throws Exception {
		// Ticks of 65 ms put 2.6 s between two samples: 40 / 2.6 = 15.4, rounded up to 16.
		String out = run(65, 3500, "dchealth");
		assertTrue(out, out.contains("§2Ticks-per-second:§f 16/20 TPS\n§eModerate server lag detected.\n"));
	}

	@Test
	public void rightAfterStartOnlySendersWithThePermissionSeeTheReadingClampedToTwenty() throws Exception {
		String out = run(50, 300, "join Steve", "as Steve dchealth", "dchealth");
		assertTrue(out, out.contains("[Steve] §2Ticks-per-second:§f 40/20 TPS\n"));
		assertTrue(out, out.contains("\n§2Ticks-per-second:§f 20/20 TPS\n"));
	}

	@Test
	public void onlyTheAuthorIsGreetedOnceOnJoin() throws Exception {
		String out = run(50, 0, "join ExampleAuthor", "join Steve");
		String greeting = "[ExampleAuthor] §8[§6DCHealth§8]§7 §c§lThis server uses your plugin! §8[§6DCHealth§8]§7 \n";
		assertTrue(out, out.contains(greeting));
		assertEquals(out, out.indexOf(greeting), out.lastIndexOf(greeting));
		assertFalse(out, out.contains("[Steve]"));
	}

	@Test
	public void aNewerPublishedVersionIsLoggedAtStart() throws Exception {
		// The 1.0 API is stopped first, so that api refers only to the 2.0 one, which the After
		// method then stops.
		api.stop(0);
		publish("2.0");
		// No lines are sent. The 1 s wait gives the background check time to reach the API before
		// the server stops.
		String out = run(50, 1000);
		assertTrue(out, out.contains("[INFO] [DCHealth] Stable Version: 2.0 is out! You are still running version: 1.0\n"));
		assertTrue(out, out.contains("[INFO] [DCHealth] Version 2.0 is available at https://spigotmc.org/resources/70071\n"));
	}

	@Test
	public void theRunningVersionPublishedLogsNoUpdate() throws Exception {
		// The API still publishes the same 1.0 set before the test.
		String out = run(50, 1000);
		assertFalse(out, out.contains("is out!"));
		assertFalse(out, out.contains("is available"));
	}

	@Test
	public void anUnreachableApiIsWarnedOfAndThePartStillEnables() throws Exception {
		int port;
		// Opening and closing a socket on port 0 gives a port that was free a moment ago and now
		// has nothing listening, so the check's connection fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("dchealth.spigotApi", "http://127.0.0.1:" + port);
		String out = run(50, 0, "dchealth");
		assertTrue(out, out.contains("[WARNING] [DCHealth] Could not check for a version updates due to no internet connection.\n"));
		// With nothing spawned and nobody joined, the only world reports 0 entities, which shows
		// that enabling went on after the warning.
		assertTrue(out, out.contains("§2Entities in world: §f0\n"));
	}
}
