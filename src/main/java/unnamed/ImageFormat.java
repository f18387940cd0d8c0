package unnamed;

/** The image file formats the program writes. */
public enum ImageFormat {
	PNG, JPG;

	/** The file name extension, with its dot. */
	public String extension() {
		return "." + name().toLowerCase();
	}
}
