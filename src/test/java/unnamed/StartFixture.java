package unnamed;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** A fresh program home for a test, and a closer for the modal message boxes a job shows. */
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
