package unnamed;

import java.util.EventObject;

/** One step of the application clock: the simulated time it reached. */
public class TickEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private final long time;

	public TickEvent(Object source, long time) {
		super(source);
		this.time = time;
	}

	public long getTime() {
		return time;
	}
}
