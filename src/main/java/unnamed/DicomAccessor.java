package unnamed;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/** Access to a project's export folder. */
public final class DicomAccessor {

	private DicomAccessor() {
	}

	/** Empties an export folder of the files a previous run left; the folder stays. */
	public static void clean(File folder) {
		// A null, missing or non-directory folder is a silent no-op, so callers need not check
		// first.
		if (folder == null || !folder.isDirectory()) {
			return;
		}
		try {
			FileUtils.cleanDirectory(folder);
		} catch (IOException e) {
			Log.logger.warn("cannot clean " + folder + ": " + e.getMessage());
		}
	}
}
