/*
 * Moves a document entry to the validated state and copies its file into one fixed export folder.
 * The two steps are independent: neither method checks or calls the other.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The validation queue: documents waiting for a validator, who finishes them; validated files are exported to a folder. */
public class FileValidationHandler {

	private final Path exportFolder;

	public FileValidationHandler(Path exportFolder) {
		this.exportFolder = exportFolder;
	}

	/** The validator is done: the document is validated. */
	public void finishValidation(DocumentEntry entry) {
		entry.setState(DocumentState.VALIDATED);
		// The status text is the constant's name, so renaming the constant changes the stored
		// text.
		entry.setStatus(ResultStatus.Validated.name());
	}

	/** Copies the document's file into the export folder; false where it can't. */
	public boolean exportFile(DocumentEntry entry) {
		try {
			Path file = Paths.get(entry.getFilePath());
			// Creating the folder first lets export work into a folder that does not exist yet.
			Files.createDirectories(exportFolder);
			// The copy keeps the file's own name, so a later export of a same-named file
			// overwrites the earlier copy instead of failing.
			Files.copy(file, exportFolder.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
