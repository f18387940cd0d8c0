/*
 * A Database opened on the given data folder, with no behaviour of its own.
 */
package unnamed;

import java.nio.file.Path;

/** The model of the items as the coordinate dialog sees it: the data folder that holds them. */
public class ItemModel extends Database {

	public ItemModel(Path path) {
		super(path);
	}
}
