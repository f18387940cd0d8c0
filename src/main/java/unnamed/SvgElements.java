package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Helpers over the elements of an XML (SVG) document. */
public final class SvgElements {

	private SvgElements() {
	}

	/** The first element, in document order from {@code root}, whose id is {@code id}; null where there is none. */
	public static Element find(Element root, String id) {
		if (root == null || id == null) {
			return null;
		}
		if (id.equals(root.getAttribute("id"))) {
			return root;
		}
		for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element found = find((Element) child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
