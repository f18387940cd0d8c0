/*
 * Holds a dialog's outcome; a null file array becomes an empty one, so getFile and isConfirmed
 * never meet null.
 */
package unnamed;

import java.io.File;

import javafx.stage.FileChooser.ExtensionFilter;

/** What a file dialog gave: whether the user confirmed, the chosen files, and the filter selected at the end. */
public class FileDialogResult {

	private final boolean confirmed;
	private final File[] files;
	/**
	 * Set after construction; it is null when the chosen filter was not one that the caller
	 * passed.
	 */
	private ExtensionFilter filter;

	public FileDialogResult(boolean confirmed, File... files) {
		this.confirmed = confirmed;
		this.files = files == null ? new File[0] : files;
	}

	public boolean isConfirmed() {
		// A confirmation that carries no files counts as not confirmed.
		return confirmed && files.length > 0;
	}

	public File getFile() {
		return files.length == 0 ? null : files[0];
	}

	public File[] getFiles() {
		return files;
	}

	public ExtensionFilter getFilter() {
		return filter;
	}

	public void setFilter(ExtensionFilter filter) {
		this.filter = filter;
	}
}
