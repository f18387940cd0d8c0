/*
 * readAll resolves each trimmed line against the absolute folder of the list file and normalizes
 * it: an absolute line stays as written, and ../b in a list inside /p/q gives /p/b.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** One entry of an item list file: a path, one a line; a path relative to the list is taken from the list's folder. */
public class FileItem {

	private final String name;
	private final Path path;

	public FileItem(String name, Path path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public Path getPath() {
		return path;
	}

	/**
	 * The items of a list file, in order; a blank line gives no item, a line that is no path gives a null entry.
	 * An unreadable file gives an empty list.
	 */
	public static List<FileItem> readAll(Path listFile) {
		List<FileItem> items = new ArrayList<>();
		try {
			Path folder = listFile.toAbsolutePath().getParent();
			for (String line : Files.readAllLines(listFile, StandardCharsets.UTF_8)) {
				String name = line.trim();
				if (name.isEmpty()) {
					continue;
				}
				try {
					items.add(new FileItem(name, folder.resolve(name).normalize()));
				} catch (RuntimeException e) {
					items.add(null);
				}
			}
		} catch (IOException e) {
			// readAllLines fails before it returns any line, so a read failure leaves the list
			// empty.
			Log.logger.error(Log.stackTrace(e));
		}
		return items;
	}
}
