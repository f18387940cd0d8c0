package unnamed;

import java.util.EventListener;

/** A listener that refreshes itself when what it shows has changed. */
public interface Refreshable extends EventListener {

	void refresh(Event event);
}
