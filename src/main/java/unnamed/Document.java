package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The elements a target holds. */
public class Document {

	private final List<FileNode> elements = new ArrayList<>();

	public void add(FileNode element) {
		elements.add(element);
	}

	public List<FileNode> getElements() {
		return elements;
	}
}
