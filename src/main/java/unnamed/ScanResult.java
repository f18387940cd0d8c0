package unnamed;

import java.nio.file.Path;
import java.util.List;

/** The input files a scan found, the root of the disk they are on and their total size in bytes. */
public class ScanResult {
	public final List<InputFile> files;
	public final Path base;
	public final long total;

	public ScanResult(List<InputFile> files, Path base) {
		this.files = files;
		this.base = base;
		this.total = files == null ? 0 : files.stream().mapToLong(file -> file.getFile().length()).sum();
	}
}
