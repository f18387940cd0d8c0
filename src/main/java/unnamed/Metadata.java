/*
 * Carries either an item's descriptive fields (title, label, type and an ordered map of further
 * values) or a dataset's folder, image and view settings, depending on the constructor used. The
 * first constructor makes fresh view settings, while the second takes the caller's and leaves the
 * descriptive fields null. Folder and image are set afterwards and are combined by getPath.
 */
package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Descriptive data of an item or a record: its title, label, type and further named values; the metadata of a
 * dataset: its folder, its image and its view settings.
 */
public class Metadata {

	private final String title;
	private final String label;
	private final String type;
	/**
	 * The map keeps insertion order, so values are listed in the order they were put; getValues
	 * hands out this live map, so callers add to it directly.
	 */
	private final Map<String, String> values = new LinkedHashMap<>();
	private final ViewSettings settings;
	private Path directory;
	private Image image;

	public Metadata(String title, String label, String type) {
		this.title = title;
		this.label = label;
		this.type = type;
		this.settings = new ViewSettings();
	}

	public Metadata(ViewSettings settings) {
		this.title = null;
		this.label = null;
		this.type = null;
		this.settings = settings;
	}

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

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public Map<String, String> getValues() {
		return values;
	}

	/** The metadata as text: one "name=value" line for each value. */
	public String toText() {
		return new TextBuilder().append(this).toText();
	}

	private Project project;

	/** The project a scan's metadata belongs to. */
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/** The file of a dataset's image (its folder where it has none); absolute where asked. */
	public Path getPath(boolean absolute) {
		// For example, folder /data/set with image scan.png gives /data/set/scan.png; with no
		// folder it gives the bare relative file name, and with no image it gives the folder
		// itself, which may be null.
		Path path = image == null ? directory : directory == null ? Path.of(image.getFileName()) : directory.resolve(image.getFileName());
		return absolute && path != null ? path.toAbsolutePath() : path;
	}
}
