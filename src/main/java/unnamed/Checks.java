/*
 * Combines emptiness checks that delegate to StringUtils with lock names based on process ids. A
 * lock file in a folder is named by a process id plus the application's file extension.
 * isLockedByOther scans such files and counts a lock as held when its id is neither this process
 * nor one that has ended.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;

import org.apache.commons.io.FilenameUtils;

/**
 * Emptiness checks, and the names of lock files: a lock is named after the process that holds it, and is stale once it
 * has ended.
 */
public final class Checks {

	private Checks() {
	}

	public static boolean isEmptyCollection(Collection<?> collection) {
		return StringUtils.isEmpty(collection);
	}

	public static boolean isEmptyText(String text) {
		return StringUtils.isEmpty(text);
	}

	/** The lock name of this process: its id. */
	public static String defaultName() {
		return String.valueOf(ProcessHandle.current().pid());
	}

	/** Whether a lock name is that of a running process. */
	public static boolean isValidName(String name) {
		try {
			// A name that is not a number, or the id of a process that has ended or is unknown,
			// gives false.
			return ProcessHandle.of(Long.parseLong(name)).map(ProcessHandle::isAlive).orElse(false);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Whether another running process holds a lock in a folder. */
	public static boolean isLockedByOther(Path folder) {
		String extension = AppLauncher.fileType.getExtension();
		// The lower-cased file name is matched against the extension as given; a missing or
		// unreadable folder lists as null and so gives false.
		File[] files = folder.toFile().listFiles((dir, name) -> name.toLowerCase().endsWith(extension));
		if (files != null) {
			for (File file : files) {
				String name = FilenameUtils.getBaseName(file.getName());
				// A lock named after this process is ignored, so this process's own lock never
				// blocks it; a lock named "1234" gives true while process 1234 is running and is
				// not this one.
				if (!name.equals(defaultName()) && isValidName(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a text is missing or holds only blanks. */
	public static boolean isBlank(String text) {
		return text == null || text.isBlank();
	}
}
