/*
 * Holds a site's main dataset and a working dataset. The constructor makes them the same object,
 * and nothing here reassigns the working one.
 */
package unnamed;

/** Processes a site's data: its main dataset and the dataset being worked on. */
public class Processor {

	private final Dataset mainDataset;
	private Dataset dataset;

	public Processor(Dataset mainDataset) {
		this.mainDataset = mainDataset;
		this.dataset = mainDataset;
	}

	public Dataset getDataset() {
		return dataset;
	}

	public Dataset getMainDataset() {
		return mainDataset;
	}
}
