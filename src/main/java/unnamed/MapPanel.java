/*
 * A panel that keeps the host it was made with in a final field.
 */
package unnamed;

import javax.swing.JPanel;

/** A tab of the preferences dialog for the application's views. */
public class MapPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final AppHost2 model;

	public MapPanel(AppHost2 model) {
		this.model = model;
	}

}
