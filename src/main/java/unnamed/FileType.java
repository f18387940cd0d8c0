/*
 * Represents a file type by its normalized extension: the constructor lower-cases it and adds a
 * leading dot. That form drives equality, hashing, name matching and the building of file names of
 * the type, and toExtensions turns types back into dot-less extensions for file filters.
 */
package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

/**
 * A file type by its extension (given with or without the dot); two types are equal where their extensions are. A
 * hidden (null) extension stays null, so a check on it stops there.
 */
public class FileType extends FileTypeBase {

	private final String extension;

	public FileType(String extension) {
		// Example: "OBJ" and ".obj" both become ".obj", so the two types are equal; null and ""
		// are kept as given.
		this.extension = extension == null || extension.isEmpty() ? extension
				: (extension.startsWith(".") ? extension : "." + extension).toLowerCase();
	}

	/** The type of a file by its name. */
	public FileType(File file) {
		this(FilenameUtils.getExtension(file.getName()));
	}

	/** The type of a file by its name. */
	public static FileType fromFile(File file) {
		return new FileType(FilenameUtils.getExtension(file.getName()));
	}

	/** The extensions of types without their dots, as file filters take them. */
	public static String[] toExtensions(List<FileType> types) {
		// ".obj" becomes "obj", and an empty extension stays "" rather than failing on substring.
		return types.stream().map(type -> type.extension.isEmpty() ? "" : type.extension.substring(1))
				.toArray(String[]::new);
	}

	@Override
	public String getExtension() {
		return extension;
	}

	/**
	 * A file name of this type: the name with this extension appended where it lacks it; with {@code replace}
	 * another extension is replaced.
	 */
	public String getPath(String name, boolean replace) {
		if (name == null || extension.isEmpty()) {
			return name;
		}
		// The check ignores case, so "A.OBJ" is already of type ".obj" and comes back unchanged.
		if (name.toLowerCase().endsWith(extension)) {
			return name;
		}
		int dot = name.lastIndexOf('.');
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		// A dot counts only after the last slash or backslash: with ".obj", "model.txt" becomes
		// "model.obj" when replacing and "model.txt.obj" otherwise, while "dir.v2/model" becomes
		// "dir.v2/model.obj".
		if (replace && dot > slash) {
			name = name.substring(0, dot);
		}
		return name + extension;
	}

	public String toFileName(String name, boolean replace) {
		return getPath(name, replace);
	}

	/** Whether a file has this type's extension. */
	public boolean accepts(Path file) {
		return file != null && file.getFileName() != null && file.getFileName().toString().toLowerCase().endsWith(extension);
	}

	/** Whether a file is a readable file of this type. */
	public boolean matches(Path file) {
		return accepts(file) && Files.isRegularFile(file);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FileType && ((FileType) other).extension.equals(extension);
	}

	@Override
	public int hashCode() {
		return Objects.hash(extension);
	}

	@Override
	public String toString() {
		return extension;
	}
}
