/*
 * Listener contract: refresh receives the event describing what changed.
 */
package unnamed;

import java.util.EventListener;

/** Is told when what it shows has changed. */
public interface Refreshable extends EventListener {

	void refresh(Event event);
}
