package unnamed;

import java.util.EventObject;

/** A change of a transform panel. */
public class TransformPanelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public TransformPanelEvent(Object source) {
		super(source);
	}
}
