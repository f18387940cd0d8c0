/*
 * Adds no behaviour of its own: it passes every constructor argument unchanged to ObjectTable,
 * which builds the columns, the rows and the listener.
 */
package unnamed;

import java.util.ArrayList;

/** The node table of {@link MainWindow2}: an object table whose controller tells the window its selection. */
public class NodeTable extends ObjectTable {

	private static final long serialVersionUID = 1L;

	public NodeTable(Controller controller, FileTreeModel model, PropertyMap options, boolean showHidden, int fontSize,
			PropertyMap included, PropertyMap excluded, ArrayList<?> userIncluded, PropertyMap userExcluded) {
		super(controller, model, options, showHidden, fontSize, included, excluded, userIncluded, userExcluded);
	}
}
