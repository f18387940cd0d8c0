/*
 * Small file helpers that report failure as false instead of throwing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/** File helpers. */
public final class FileUtil {

	private FileUtil() {
	}

	/** Writes a text to a file, after its content with {@code append}; false where it cannot. */
	public static boolean writeFile(Path file, String text, boolean append) {
		try {
			// Text is written as UTF-8 and the file is created if needed, then either extended or
			// truncated so no old bytes remain past the new text. An IOException is logged and
			// reported as false.
			Files.write(file, text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
			return true;
		} catch (IOException e) {
			Log.logger.error("cannot write " + file + ": " + e.getMessage());
			return false;
		}
	}

	/** Deletes the file where it exists; false where it exists and can't be deleted. */
	public static boolean delete(File file) {
		return !file.exists() || file.delete();
	}
}
