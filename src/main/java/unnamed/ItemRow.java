/*
 * Swing panel that shows one entry's text in a label filling the row, since BorderLayout's centre
 * takes all free space.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** One row of a list dialog: the text of one entry. */
public class ItemRow extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel label;

	public ItemRow(String text) {
		super(new BorderLayout());
		label = new JLabel(text);
		add(label, BorderLayout.CENTER);
	}

}
