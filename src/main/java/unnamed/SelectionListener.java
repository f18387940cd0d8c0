/*
 * A callback interface: implementers receive the new selection as an Object array.
 */
package unnamed;

import java.util.EventListener;

/** Listens to the selection of an edit dialog. */
public interface SelectionListener extends EventListener {

	void selectionChanged(Object[] selection);
}
