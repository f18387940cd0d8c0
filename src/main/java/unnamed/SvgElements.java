/*
 * Static DOM helpers: a depth-first search for an element by id, a copy of a NodeList, and the
 * creation of child elements.
 */
package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.NodeList;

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
		// The root is checked before its children and children are searched one by one, so the
		// first match in document order wins; text and comment nodes are skipped.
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

	public static List<Node> toList(NodeList nodes) {
		// Copies a possibly live NodeList into a separate list, so later changes to the document
		// do not alter it.
		List<Node> list = new ArrayList<>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(nodes.item(i));
		}
		return list;
	}

	/** Appends a child element of the given name and text to the parent. */
	public static Element createChild(Element parent, String name, String text) {
		// The element comes from the parent's own document, so it can be appended without
		// importing it.
		Element child = parent.getOwnerDocument().createElement(name);
		child.setTextContent(text);
		parent.appendChild(child);
		return child;
	}
}
