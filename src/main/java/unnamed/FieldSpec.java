/*
 * Holds the fixed description of one text field that a row builds; of its values, only the state
 * is read back here.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

/** The spec of a text field of a row: its label, tooltip, state and field class. */
public class FieldSpec {

	/** The handler that leaves a click to the row itself. */
	public static final ActionListener DEFAULT_ACTION = e -> {
	};

	private final Messages label;
	private final Messages tooltip;
	private final ControlState state;
	private final Class<? extends JTextComponent> type;

	public FieldSpec(Messages label, Messages tooltip, ControlState state, Class<? extends JTextComponent> type) {
		this.label = label;
		this.tooltip = tooltip;
		this.state = state;
		this.type = type;
	}

	public FieldSpec(Messages label, Messages tooltip, ControlState state, Class<? extends JTextComponent> type, Integer width, Boolean fill) {
		// Width and fill are accepted and not kept, so the spec is the same as one built with the
		// four-argument form.
		this(label, tooltip, state, type);
	}

	public ControlState getState() {
		return state;
	}

}
