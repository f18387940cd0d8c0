/*
 * A box-laid panel whose refresh hands the work entirely to the sync action given at construction.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The lighting tab of the preferences dialog: its pickers in a box; refreshing syncs them with the settings. */
public class LightingPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Runnable sync;

	public LightingPanel(PreferencesDialog dialog, int axis, Runnable sync) {
		this.sync = sync;
		// The axis is one of the BoxLayout constants, such as X_AXIS or Y_AXIS.
		setLayout(new BoxLayout(this, axis));
	}

	public void refresh() {
		sync.run();
	}
}
