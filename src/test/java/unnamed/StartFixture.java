package unnamed;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assertions;

/** A fresh program home for a test, the place where a job stopped, and a closer for the modal message boxes a job shows. */
final class StartFixture {

	private StartFixture() {
	}

	/** Points the program's folders at a new temporary folder and forgets the settings read so far. */
	static Path newHome() throws Exception {
		Path home = Files.createTempDirectory("unnamed-home");
		System.setProperty(AppPaths.HOME_PROPERTY, home.toString());
		Settings.reset();
		return home;
	}

	/** A project folder with its project file. */
	static PackageInfo project(Path home, String name) {
		PackageInfo project = PackageInfo.open(home.resolve(name), false);
		project.prepare();
		return project;
	}

	/**
	 * Checks where a job stopped: the program's own frames on top of the stack, as "Class.method" (a lambda counts as
	 * its method, a frame repeated at once counts once), begin with the given ones.
	 */
	static void assertStopsIn(Throwable stop, String... frames) {
		List<String> own = new ArrayList<>();
		for (StackTraceElement frame : stop.getStackTrace()) {
			String name = frame.getClassName().replaceAll("\\$.*", "") + "."
					+ frame.getMethodName().replaceAll("^lambda\\$(.*)\\$\\d+$", "$1");
			if (name.startsWith("unnamed.") && (own.isEmpty() || !own.get(own.size() - 1).equals(name.substring(8)))) {
				own.add(name.substring(8));
			}
		}
		Assertions.assertEquals(List.of(frames), own.subList(0, Math.min(frames.length, own.size())), String.valueOf(stop));
	}

	/** Closes every message box that opens until the returned thread is interrupted; counts them. */
	static Thread closeDialogs(int[] closed) {
		Thread closer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					SwingUtilities.invokeAndWait(() -> {
						for (Window window : Window.getWindows()) {
							if (window instanceof JDialog && window.isShowing()) {
								window.dispose();
								closed[0]++;
							}
						}
					});
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
		return closer;
	}
}
