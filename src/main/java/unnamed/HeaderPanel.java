/*
 * A white banner with the program's icon at its left and a grey rule below. The one-argument
 * constructor picks the icon size; the default constructor uses the large icon.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The banner at the top of the licence dialogs: the program's icon on a white band, with a line below. */
public class HeaderPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public HeaderPanel() {
		this(true);
	}

	/** With {@code large} the program's icon at its own size, else small. */
	public HeaderPanel(boolean large) {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		// A one-pixel grey line along the bottom only, with 6 pixels of padding above and below
		// and 8 at the sides.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
				BorderFactory.createEmptyBorder(6, 8, 6, 8)));
		// Defaults.icon takes the negated flag, so large passes false.
		add(new JLabel(Defaults.icon(!large)), BorderLayout.WEST);
	}
}
