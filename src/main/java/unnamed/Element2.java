/*
 * Base for option-sheet rows and groups: each subclass describes itself as indented text lines and
 * builds a Swing control.
 */
package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** A row or group of an option sheet. */
public abstract class Element2 {

	/** The element's own layout cell, where its group has a layout. */
	protected String cell;

	/** Appends the element's text, and its children's, indented. */
	public abstract void appendDescription(List<String> lines, int indent);

	/** The element's control. */
	public abstract JComponent createComponent();

	protected static String indent(int indent) {
		// Two spaces per level; a negative level gives no indent.
		return "  ".repeat(Math.max(indent, 0));
	}

	protected static String text(Object message) {
		// A null message gives empty text, which groups treat as having no title.
		return message == null ? "" : message.toString();
	}
}
