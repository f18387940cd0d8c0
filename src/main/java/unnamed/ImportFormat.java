/*
 * Describes what one import format supports. An import asks these questions per format, and per
 * file for the user-defined coordinate format. getDescriptor returns the format itself unless an
 * implementation overrides it.
 */
package unnamed;

import java.io.File;

/** A model format that the import dialog reads: what it can do with a file. */
public interface ImportFormat {

	String getName();

	/** Whether the importer can interpret (group) the file's content. */
	boolean canInterpret();

	/** Whether a user-defined coordinate format applies to the file. */
	boolean acceptsUserDefinedFormat(File file);

	/** Whether the file's lengths need a unit. */
	boolean usesUnits();

	/** Whether the file may be copied into the project. */
	boolean canCopy();

	/** What describes the format: the format itself. */
	default ImportFormat getDescriptor() {
		return this;
	}
}
