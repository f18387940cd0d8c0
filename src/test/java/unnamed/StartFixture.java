/*
 * Sets up a test's home. newHome must run before project, since project resolves its folder under
 * the returned home and prepares the project file there.
 */
package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** A fresh program home for a test. */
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
		// The boolean that prepare returns is not checked here.
		project.prepare();
		return project;
	}
}
