/*
 * Resolves project files from folders, making the folders when asked or, for resolve, always.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;

/** Where files of a project lie. */
public final class Checks2 {

	private Checks2() {
	}

	/** The project file of a folder (a file is returned as it is); with {@code create} the folder is made. */
	public static File resolveFolder(File folder, boolean create) {
		// A null argument or an existing file is returned unchanged; any other path, existing or
		// not, gives the file named PackageInfo.FILE_NAME inside it.
		if (folder == null || folder.isFile()) {
			return folder;
		}
		if (create) {
			folder.mkdirs();
		}
		return new File(folder, PackageInfo.FILE_NAME);
	}

	/** A file in a folder; the folder is made where it is missing. */
	public static File resolve(Path folder, String name) {
		// Only the folder is made; the returned File itself may not exist yet.
		folder.toFile().mkdirs();
		return folder.resolve(name).toFile();
	}

	public static File resolveFile(Path folder, String name) {
		return resolve(folder, name);
	}
}
