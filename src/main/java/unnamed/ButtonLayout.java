/*
 * A GridLayout with 2-pixel gaps: axis 0 gives one row that grows with the buttons, any other axis
 * gives one column.
 */
package unnamed;

import java.awt.GridLayout;

/** Lays out a panel's buttons in one row (axis 0) or one column. */
public class ButtonLayout extends GridLayout {

	private static final long serialVersionUID = 1L;

	public ButtonLayout(int axis) {
		super(axis == 0 ? 1 : 0, axis == 0 ? 0 : 1, 2, 2);
	}
}
