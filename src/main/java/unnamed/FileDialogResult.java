package unnamed;

import java.io.File;

/** What a file dialog gave: whether the user confirmed, and the chosen files. */
public class FileDialogResult {

	private final boolean confirmed;
	private final File[] files;

	public FileDialogResult(boolean confirmed, File... files) {
		this.confirmed = confirmed;
		this.files = files == null ? new File[0] : files;
	}

	public boolean isConfirmed() {
		return confirmed && files.length > 0;
	}

	public File getFile() {
		return files.length == 0 ? null : files[0];
	}

	public File[] getFiles() {
		return files;
	}
}
