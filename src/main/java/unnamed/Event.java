/*
 * Wraps the changed object as the event's source; EventObject rejects a null source.
 */
package unnamed;

import java.util.EventObject;

/** A change that a {@link Refreshable} is told of: its source. */
public class Event extends EventObject {

	private static final long serialVersionUID = 1L;

	public Event(Object source) {
		super(source);
	}
}
