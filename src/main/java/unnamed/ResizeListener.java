/*
 * On each resize it revalidates the component so its layout is redone, then repaints it; other
 * component events keep the adapter's empty methods.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays a component out again when it is resized. */
public class ResizeListener extends ComponentAdapter {

	private final Component component;

	public ResizeListener(Component component) {
		this.component = component;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		component.revalidate();
		component.repaint();
	}
}
