/*
 * A borderless window holding one transform panel built on the host's context, sized to that panel
 * by pack and moved under a given component on request.
 */
package unnamed;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JWindow;

/** A small window of a tool that shows next to the button it belongs to: the step panel over the host's context. */
public class LinkedPanel extends JWindow {

	private static final long serialVersionUID = 1L;

	public LinkedPanel(MainWindow host, String key) {
		setName(key);
		add(new TransformPanel(host.getContext(), getContentPane(), null, 0, 0));
		pack();
	}

	/** Places the window under the component, where the component is shown. */
	public void anchorTo(JComponent component) {
		// getLocationOnScreen throws when the component is not on screen, so an unshown component
		// leaves the window where it was.
		if (component.isShowing()) {
			Point p = component.getLocationOnScreen();
			setLocation(p.x, p.y + component.getHeight());
		}
	}
}
