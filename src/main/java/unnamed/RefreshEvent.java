package unnamed;

import java.util.EventObject;

/** A change that a {@link Refreshable} is told of: its source. */
public class RefreshEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public RefreshEvent(Object source) {
		super(source);
	}
}
