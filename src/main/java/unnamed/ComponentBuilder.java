/*
 * Stacks the component that each element makes into one vertical panel, in array order, leaving
 * null slots out so they take no space.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Turns an element tree into Swing: one component for each element, top to bottom. */
public final class ComponentBuilder {

	private ComponentBuilder() {
	}

	/**
	 * A fresh panel each call; an empty array gives an empty panel.
	 */
	public static JComponent build(Element2[] elements) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		for (Element2 element : elements) {
			if (element != null) {
				panel.add(element.createComponent());
			}
		}
		return panel;
	}
}
