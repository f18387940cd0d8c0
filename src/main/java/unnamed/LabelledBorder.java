/*
 * Titled border that copies a label's text and font when it is built, and draws the title at the
 * leading end of the top edge.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/** A border around a panel, titled by a label's text and font. */
public class LabelledBorder extends TitledBorder {

	private static final long serialVersionUID = 1L;

	public LabelledBorder(JLabel label, JComponent panel, Border border) {
		// Later changes to the label's text or font do not reach the border.
		super(border, label.getText(), LEADING, TOP, label.getFont());
	}

}
