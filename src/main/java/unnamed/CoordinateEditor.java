/*
 * Builds a one-row panel: an optional label, then three ten-column fields for x, y and z. Their
 * editability, enablement and visibility follow the given control state, set once at construction.
 * setValue writes each component with String.valueOf, and getValue parses all three back, giving
 * null when any of them fails.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geometry.Coordinate;

/** An editor of a 3-D coordinate: a label and one field for each of x, y and z. */
public class CoordinateEditor extends JPanel {

	private static final long serialVersionUID = 1L;
	private final JTextField[] fields = new JTextField[3];
	private final ValueKind kind;

	public CoordinateEditor(Messages label, boolean compact, ValueKind kind, ControlState state, Object listener) {
		// Compact drops the label, giving 3 columns instead of 4, with a 4-pixel gap between
		// cells.
		super(new GridLayout(1, compact ? 3 : 4, 4, 0));
		this.kind = kind;
		if (!compact) {
			add(new JLabel(label == null ? "" : label.toString()));
		}
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JTextField(10);
			// ENABLED: editable; READ_ONLY: enabled but not editable; DISABLED: neither; HIDDEN:
			// the whole panel is made invisible below.
			fields[i].setEditable(state == ControlState.ENABLED);
			fields[i].setEnabled(state != ControlState.DISABLED);
			add(fields[i]);
		}
		setVisible(state != ControlState.HIDDEN);
	}

	public void setValue(Coordinate value) {
		double[] values = { value.x, value.y, value.z };
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(String.valueOf(values[i]));
		}
	}

	public void setValue(geometry.Tuple3 value) {
		setValue(new Coordinate(value.getX(), value.getY(), value.getZ()));
	}

	/** The coordinate in the fields, or null while one of them holds no number. */
	public geometry.Vector32 getValue() {
		try {
			// Surrounding spaces are trimmed; parseDouble also accepts forms such as NaN, Infinity
			// or 1e3, while an empty field fails.
			return new geometry.Vector32(Double.parseDouble(fields[0].getText().trim()), Double.parseDouble(fields[1].getText().trim()),
					Double.parseDouble(fields[2].getText().trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
