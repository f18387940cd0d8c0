/*
 * The shown sheet is rebuilt on every refresh from the converter that matches the followed
 * expression's class.
 */
package unnamed;

import java.awt.BorderLayout;

/**
 * The style panel: shows the option sheet of the node it follows, made by the converter of the node's kind (by
 * default the style settings of {@link StyleSettingsProvider}).
 */
public class StylePanel extends AbstractFilterPanel {

	private static final long serialVersionUID = 1L;

	public StylePanel(AppContext3 context) {
		super(context);
		setLayout(new BorderLayout());
		// Registers an anonymous StyleSettingsProvider for ExpressionNode, the entry converterFor
		// falls back to.
		registerConverter(ExpressionNode.class, new StyleSettingsProvider() {
		});
	}

	/** The converter of the node's class, or of its nearest superclass that has one. */
	static NodeConverter converterFor(Class<?> kind) {
		// Walks up the class chain, so a subclass without its own converter uses its parent's;
		// when the chain runs out, the ExpressionNode entry is returned.
		for (Class<?> c = kind; c != null; c = c.getSuperclass()) {
			NodeConverter converter = converters.get(c);
			if (converter != null) {
				return converter;
			}
		}
		return converters.get(ExpressionNode.class);
	}

	@Override
	public void refresh() {
		// Clears the old sheet first so only one is shown; with no expression the panel stays
		// empty.
		removeAll();
		if (expression != null) {
			add(converterFor(expression.getClass()).buildComponent(expression), BorderLayout.CENTER);
		}
		// Resets changed once the sheet is rebuilt.
		changed = false;
		// revalidate and repaint make Swing lay out and draw the new child.
		revalidate();
		repaint();
	}
}
