/*
 * Exercises the launcher's start-up paths. The first test runs a real start in a child Java
 * process and reads where its stack trace stops. Another test hands a request from a second client
 * to a registered first one. Others take, refuse, clean and release the lock file, end a start
 * whose output folder cannot be made, and ask the licence and restricted-context gates. Several
 * tests begin from a fresh home made by StartFixture.newHome.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The start, the single instance, the lock and duplicate check, the licence gate. */
class AppLauncherTest {

	@Test
	void startFromTheReadmeCommandStopsAtTheHiddenArgumentSeparator() throws Exception {
		Path home = StartFixture.newHome();
		// Uses the running JVM's java binary and class path, with the home property set to the
		// fresh home. Merging stderr into stdout lets the stack trace be read from a single
		// stream.
		ProcessBuilder start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-D" + AppPaths.HOME_PROPERTY + "=" + home, "-cp", System.getProperty("java.class.path"),
				"unnamed.AppLauncher").redirectErrorStream(true);
		Process process = start.start();
		// With a timeout, waitFor returns false if the process is still running after 60 seconds,
		// which fails the test instead of hanging it.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// the run gets past the runner, the context and the configuration, then joins the arguments with a hidden text
		String top = output.lines().filter(line -> line.startsWith("\tat ")).findFirst().orElse("");
		// The first frame in the program's own package. The very first frame of the trace is
		// expected to be the library's String.join call.
		String topOwn = output.lines().filter(line -> line.startsWith("\tat unnamed.")).findFirst().orElse("");
		assertTrue(top.contains("String.join") && topOwn.contains("at unnamed.AppLauncher.runApplication("), output);
		assertEquals(1, process.exitValue(), "the exception ends the run before exitWith");
	}

	@Test
	void aSecondStartHandsItsOptionsToTheRunningInstance() throws Exception {
		// Both clients start unregistered. sendContext makes the first the running instance, which
		// the second then finds.
		RemoteClient running = new RemoteClient();
		RemoteClient second = new RemoteClient();
		assertFalse(second.isRunning());
		running.sendContext(new AppContext4().getContextId());
		try {
			assertTrue(second.isRunning());
			assertTrue(second.call(Map.of("file", "/data/p1")));
			// The map the second client sends arrives unchanged as the first entry of the running
			// client's requests.
			assertEquals(Map.of("file", "/data/p1"), running.getRequests().get(0));
		} finally {
			// Closing in finally ends the registration even when an assertion fails. After
			// closing, the second client finds nothing running.
			running.close();
		}
		assertFalse(second.isRunning());
	}

	@Test
	void theLockIsNamedAfterThisProcessAndTheLockChecksStopAtItsHiddenExtension() throws Exception {
		StartFixture.newHome();
		Path dir = Settings.current().getOutputPath();
		File lock = AppLauncher.lockFileFor(dir);
		assertTrue(lock.getName().startsWith(Checks.defaultName()));
		assertTrue(AppPaths.checkFile(lock));
		assertFalse(AppPaths.checkFile(lock), "a lock is taken once");
		File notes = dir.resolve("notes.txt").toFile();
		// A plain file beside the lock, used to show that the lock checks leave non-lock files in
		// place.
		assertTrue(notes.createNewFile());

		// the stale-lock cleaning and a second start's duplicate check look for locks by their hidden extension
		Stops.assertStopsAt("AppLauncher.cleanStaleLocks",
				assertThrows(NullPointerException.class, () -> AppLauncher.cleanStaleLocks(dir)));
		Stops.assertStopsAt("Checks.isLockedByOther < Settings.isDuplicate", assertThrows(NullPointerException.class,
				() -> Settings.isDuplicate(Files.createTempDirectory("project"))));
		assertTrue(notes.exists(), "a file that is not a lock stays");
		assertTrue(lock.exists());

		// releaseLock works on the static lockFile field, so it is pointed at the lock taken above
		// first.
		AppLauncher.lockFile = lock;
		assertTrue(AppLauncher.releaseLock());
		assertFalse(lock.exists());
		// A folder that does not exist gives false instead of an exception.
		assertFalse(AppLauncher.cleanStaleLocks(dir.resolve("missing")));
	}

	@Test
	void aStartThatCannotTakeTheLockEndsThere() throws Exception {
		Path home = StartFixture.newHome();
		// The output path is set below a regular file, so the start cannot create the output
		// folder there.
		Path blocker = Files.createFile(home.resolve("blocker"));
		Settings.current().set(Settings.OUTPUT, blocker.resolve("output").toString());
		// runWithPath is private, so it is reached by reflection and called with no arguments and
		// a null path.
		Method run = AppLauncher.class.getDeclaredMethod("runWithPath", AppContext3.class, String[].class, Path.class);
		run.setAccessible(true);
		assertEquals(ExitCode.FAILED, run.invoke(new AppLauncher(), new AppContext4(), new String[0], null));
	}

	@Test
	void withoutAnActiveLicenceTheGateRefuses() throws Exception {
		Path home = StartFixture.newHome();
		Settings settings = Settings.current();
		AppLauncher launcher = new AppLauncher();
		assertNull(launcher.createDefaultLicense(settings), "no licence text: no licence");

		// The text carries a key line and a project id line; it loads, but the checks below show
		// that it is never licensed, accepts no new key and does not activate.
		AppInfo fromText = new AppInfo(settings, "KEYSTRING=K-1\nPROJECTID=P1");
		assertTrue(fromText.isLoaded());
		assertFalse(launcher.isLicensed(fromText, StartFixture.project(home, "p"), settings));
		assertFalse(fromText.applyLicenseKey("KEYSTRING=K-2"));
		assertFalse(fromText.activate());
		assertFalse(fromText.isActive());

		// the restricted-context gate answers from the settings
		AppContext4 context = new AppContext4();
		assertFalse(context.isRestricted());
		// The context was built before the setting changed and still reports the change, so
		// isRestricted reads the settings on each call.
		settings.set(Settings.RESTRICTED, "true");
		assertTrue(context.isRestricted());
	}
}
