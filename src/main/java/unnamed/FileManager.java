/*
 * Records folders in insertion order without duplicates, and sizes them by walking the file tree.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

/** Keeps track of the folders of a run: the files they hold and their size. */
public class FileManager {

	private final RunConfig config;
	private final Set<Path> folders = new LinkedHashSet<>();
	private long totalBytes;

	public FileManager(RunConfig config, boolean recursive) {
		this.config = config;
	}

	public void register(String path) {
		folders.add(Paths.get(path));
	}

	/** The regular files below the path. */
	public int countFiles(String path) {
		// Counts regular files at any depth; an I/O failure during the walk is logged at debug
		// level and reported as 0.
		try (Stream<Path> files = Files.walk(Paths.get(path))) {
			return (int) files.filter(Files::isRegularFile).count();
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return 0;
		}
	}

	/** Sums the size of the files below the folder. */
	public void scan(Path folder) throws IOException {
		register(folder.toString());
		try (Stream<Path> files = Files.walk(folder)) {
			// Replaces the total with this folder's sum instead of adding to it, so getTotalBytes
			// reflects the last scan; the folder is registered first, even when the walk then
			// fails.
			totalBytes = files.filter(Files::isRegularFile).mapToLong(file -> file.toFile().length()).sum();
		}
	}

	public long getTotalBytes() {
		return totalBytes;
	}
}
