package unnamed;

import java.io.File;

/** File helpers. */
public final class FileUtil {

	private FileUtil() {
	}

	/** Deletes the file where it exists; false where it exists and can't be deleted. */
	public static boolean delete(File file) {
		return !file.exists() || file.delete();
	}
}
