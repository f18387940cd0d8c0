package unnamed;

/** A type of file, known by its extension. */
public class FileType {

	private final String extension;

	public FileType(String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}

	/**
	 * A file name of this type: the name with this extension appended where it lacks it; with {@code replace}
	 * another extension is replaced.
	 */
	public String getPath(String name, boolean replace) {
		if (name == null || extension == null || extension.isEmpty()) {
			return name;
		}
		String suffix = "." + extension;
		if (name.toLowerCase().endsWith(suffix.toLowerCase())) {
			return name;
		}
		int dot = name.lastIndexOf('.');
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (replace && dot > slash) {
			name = name.substring(0, dot);
		}
		return name + suffix;
	}
}
