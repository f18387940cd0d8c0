/*
 * A document named "document" that also keeps its own ordered list of file nodes, apart from the
 * root node tree it inherits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The elements a target holds. */
public class Document extends Document2 {

	private final List<FileNode> elements = new ArrayList<>();

	public Document() {
		super("document");
	}

	public void add(FileNode element) {
		elements.add(element);
	}

	/**
	 * Returns the live list, so a caller's changes act on the document directly.
	 */
	public List<FileNode> getElements() {
		return elements;
	}
}
