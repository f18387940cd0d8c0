/*
 * Static helper that asks the application's document registry for the entry of a file path.
 */
package unnamed;

import java.nio.file.Path;

/** Looks up what the project knows of item files. */
public final class ItemUtils {

	private ItemUtils() {
	}

	/** The checked-in document of a file, or null. */
	public static DocumentEntry findEntry(Path file) {
		return Application.documents().find(file);
	}
}
