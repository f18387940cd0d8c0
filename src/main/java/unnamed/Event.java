package unnamed;

import java.util.EventObject;

/** A change of the object it names as its source. */
public class Event extends EventObject {

	private static final long serialVersionUID = 1L;

	public Event(Object source) {
		super(source);
	}
}
