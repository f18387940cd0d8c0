/*
 * Keeps a dataset's metadata and counts how often the dataset was told to take new view settings
 * into use.
 */
package unnamed;

/** A dataset with its metadata; refreshed after its view settings change. */
public class Dataset {

	private final Metadata metadata;
	private int refreshCount;

	public Dataset(Metadata metadata) {
		this.metadata = metadata;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	/** The view settings, the unit system among them. */
	public ViewSettings getUnitSettings() {
		// Null when the dataset has no metadata.
		return metadata == null ? null : metadata.getSettings();
	}

	/** Takes the new view settings into use. */
	public void refresh() {
		// Only counts the call; getRefreshCount shows whether a refresh happened, e.g. 0 before
		// the first one.
		refreshCount++;
	}

	public int getRefreshCount() {
		return refreshCount;
	}
}
