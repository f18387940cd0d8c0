/*
 * A four-column grid panel that edits a name and the three translation components of a working
 * copy of a matrix. Each translation field is bound so its text is parsed into the copy's last
 * column as it changes, and reset copies the original back and refreshes the fields. The caller's
 * original matrix is only read, never written.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geometry.Matrix4;

/** Edits a name and the translation of a matrix; the panel of an item's editor. */
public class EditorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public final JTextField nameField = new JTextField(10);
	public final Matrix4 matrix;
	private final Matrix4 original;
	private final JTextField[] translation = { new JTextField(6), new JTextField(6), new JTextField(6) };
	private final JLabel timeLabel = new JLabel();

	/** The panel of an item's editor, on the identity. */
	public EditorPanel() {
		this("", "", Arrays2.createMatrix());
	}

	public EditorPanel(String nameLabel, String matrixLabel, Matrix4 original) {
		super(new GridLayout(0, 4, 4, 4));
		this.original = original;
		// Edits go to this copy, so the caller's matrix stays unchanged; reset reads it again.
		this.matrix = new Matrix4(original);
		add(new JLabel(nameLabel));
		add(nameField);
		// An empty label fills the third cell, so the time label lands in the fourth column of the
		// first row and the matrix row starts cleanly below.
		add(new JLabel());
		add(timeLabel);
		add(new JLabel(matrixLabel));
		for (int i = 0; i < 3; i++) {
			// The loop index is copied to an effectively final local so each listener captures its
			// own axis.
			int axis = i;
			add(translation[i]);
			ChangeBinder.bind(translation[i], e -> readTranslation(axis));
		}
	}

	private void readTranslation(int axis) {
		try {
			// Row axis, column 3 holds that translation component. Example: typing 2.5 into the
			// second field sets element (1,3).
			matrix.setElement(axis, 3, Double.parseDouble(translation[axis].getText()));
		} catch (NumberFormatException e) {
			Log.logger.debug("not a number: {}", translation[axis].getText());
		}
	}

	/** Puts the original matrix back. */
	public void reset() {
		matrix.set(original);
		for (int i = 0; i < 3; i++) {
			translation[i].setText(String.valueOf(matrix.getElement(i, 3)));
		}
		// The name field is emptied, not restored.
		nameField.setText("");
	}

	public void setEditable(boolean editable) {
		nameField.setEditable(editable);
		for (JTextField field : translation) {
			field.setEditable(editable);
		}
	}

	public void setShowTime(boolean show) {
		timeLabel.setVisible(show);
	}
}
