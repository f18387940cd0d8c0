package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/** A border titled with a header label's text and font around a panel. */
public class TitledEtchedBorder extends TitledBorder {

	private static final long serialVersionUID = 1L;

	public TitledEtchedBorder(JLabel header, JComponent panel, Border border) {
		super(border, header.getText(), LEADING, TOP, header.getFont(), header.getForeground());
		panel.setBorder(this);
	}
}
