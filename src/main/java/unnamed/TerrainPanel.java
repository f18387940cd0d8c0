/*
 * A panel with no components that only keeps the item registry it was given.
 */
package unnamed;

import javax.swing.JPanel;

/** The terrain tab of the preferences dialog, over the registry of the program's items. */
public class TerrainPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ItemRegistry registry;

	public TerrainPanel(ItemRegistry registry) {
		this.registry = registry;
	}

}
