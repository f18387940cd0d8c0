package unnamed;

import java.io.File;

/** The program's folders: under the user's home, or the folder the system property unnamed.home names. */
public final class AppPaths {

	private AppPaths() {
	}

	public static String getBasePath() {
		return System.getProperty("unnamed.home", System.getProperty("user.home") + File.separator + ".unnamed");
	}

	/** Whether the file can be written: it is writable, or its folder is. */
	public static boolean canWrite(String path) {
		File file = new File(path);
		if (file.exists()) {
			return file.canWrite();
		}
		File folder = file.getAbsoluteFile().getParentFile();
		return folder != null && folder.isDirectory() && folder.canWrite();
	}
}
