/*
 * Makes DetailPanel instantiable by passing every constructor argument through unchanged.
 */
package unnamed;

import java.awt.Window;

/** The detail panel the object windows embed. */
public class DetailPanelImpl extends DetailPanel {

	private static final long serialVersionUID = 1L;

	public DetailPanelImpl(Window owner, AppContext3 context, PanelMode mode, boolean interactive, Object settings) {
		super(owner, context, mode, interactive, settings);
	}
}
