/*
 * Forwards clicked, pressed and released mouse events unchanged to the given listener; entered,
 * exited and motion events keep MouseAdapter's empty methods and go nowhere.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** Hands the clicks on a table's rows to the window that shows the table. */
public class RowClickHandler2 extends MouseAdapter {

	private final MouseListener window;

	public RowClickHandler2(MouseListener window) {
		this.window = window;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		window.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		window.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		window.mouseReleased(e);
	}
}
