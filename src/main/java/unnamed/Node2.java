/*
 * Exposes a tree node's content, which yields the node's items as a stream.
 */
package unnamed;

import java.util.stream.Stream;

/** A node of a document's tree whose content is a stream of items. */
public interface Node2 {

	Content getContent();

	/** What a node holds. */
	interface Content {
		Stream<Item> itemStream();
	}
}
