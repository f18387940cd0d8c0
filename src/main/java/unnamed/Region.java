/*
 * Holds its dataset in a final field, set once at construction.
 */
package unnamed;

/** A region of a dataset that a view shows. */
public class Region {

	private final Dataset dataset;

	public Region(Dataset dataset) {
		this.dataset = dataset;
	}

	public Dataset getDataset() {
		return dataset;
	}
}
