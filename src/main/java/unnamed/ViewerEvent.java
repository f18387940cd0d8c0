/*
 * Carries the Viewable that fired it as the event source, together with one of three types fixed
 * at construction.
 */
package unnamed;

/** What happened in a viewable. */
public class ViewerEvent extends Event {

	private static final long serialVersionUID = 1L;

	public enum Type {
		EVT_TYPE_IMAGE_OK, EVT_TYPE_FINISHED, EVT_TYPE_HISTORY_CHANGE
	}

	private final Type type;

	public ViewerEvent(Viewable source, Type type) {
		super(source);
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
