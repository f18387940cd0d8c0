/*
 * Base for file types whose accepts matches the end of a file name to the extension, ignoring
 * case; an empty extension accepts every file.
 */
package unnamed;

import java.io.File;

/** A kind of file, known by its extension. */
public abstract class FileTypeBase {

	/** The extension with its dot, "" for none, null where it is hidden. */
	public abstract String getExtension();

	/** Whether a file is of this type. */
	public boolean accepts(File file) {
		return file.getName().toLowerCase().endsWith(getExtension().toLowerCase());
	}
}
