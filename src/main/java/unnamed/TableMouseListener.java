/*
 * Forwards every MouseListener event unchanged to the owner given at construction, so the window
 * receives the table's mouse events as its own.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** Hands the mouse events of a window's table on to the window. */
public class TableMouseListener implements MouseListener {

	private final MouseListener owner;

	public TableMouseListener(MouseListener owner) {
		// A null owner makes every event throw NullPointerException.
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		owner.mouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.mouseExited(e);
	}
}
