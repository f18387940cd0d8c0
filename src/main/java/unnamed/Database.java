package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/** A data folder of the program: its files lie under its path; {@link #load} opens the data a file holds. */
public class Database implements Transform {

	private final Path path;

	public Database(Path path) {
		this.path = path;
	}

	/**
	 * The data of a type in a file, or in the file of that name inside a folder; null where there is no such file
	 * or it holds no data of that type.
	 */
	public static <T> T load(Path path, Class<T> type, String fileName) {
		Path file = Files.isDirectory(path) ? path.resolve(fileName) : path;
		if (!Files.isRegularFile(file) || !file.getFileName().toString().equals(fileName)) {
			return null;
		}
		if (type == PackageInfo.class) {
			return type.cast(PackageInfo.open(file, true));
		}
		return null;
	}

	@Override
	public Path getDataPath() {
		return path;
	}

	@Override
	public boolean isReadOnly() {
		File dir = path.toFile();
		return dir.exists() && !dir.canWrite();
	}
}
