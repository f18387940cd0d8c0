package unnamed;

import java.nio.file.Path;

/** The metadata of a dataset: its folder, its image and its view settings; a node of the data that a view shows. */
public class Metadata {

	/** The image of a dataset, a file in the dataset's folder. */
	public static class Image {
		private final String fileName;

		public Image(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}

	private final ViewSettings settings;
	private Path directory;
	private Image image;

	public Metadata() {
		this(new ViewSettings());
	}

	public Metadata(ViewSettings settings) {
		this.settings = settings;
	}

	public ViewSettings getSettings() {
		return settings;
	}

	public Path getDirectory() {
		return directory;
	}

	public void setDirectory(Path directory) {
		this.directory = directory;
	}

	public boolean hasImage() {
		return image != null;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
