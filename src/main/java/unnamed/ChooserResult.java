package unnamed;

import java.io.File;

/** What the user chose in a file dialog: whether the choice was approved, and the file. */
public class ChooserResult {

	private final boolean approved;
	private final File file;

	public ChooserResult(boolean approved, File file) {
		this.approved = approved;
		this.file = file;
	}

	public boolean isApproved() {
		return approved;
	}

	public File getFile() {
		return file;
	}
}
