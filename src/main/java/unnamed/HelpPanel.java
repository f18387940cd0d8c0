/*
 * A panel with no members of its own beyond its serial version.
 */
package unnamed;

import javax.swing.JPanel;

/** The help tab of the preferences dialog. */
public class HelpPanel extends JPanel {

	private static final long serialVersionUID = 1L;
}
