/*
 * Shows one path step in a two-column grid of text fields and a label, and writes it back through
 * applyTo. The constructor and selectionChanged fill the fields from a step with show.
 * propertyChanged puts the origin into the label. Parsing happens only in applyTo, so the fields
 * may hold any text until then.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geometry.Vector32;

/** Edits a step of a path: title, summary, details, comment, duration and its offset from the path's origin. */
public class StepPanel extends JPanel implements StepListener, SelectionListener {

	private static final long serialVersionUID = 1L;
	private final PathEditDialog dialog;
	final JTextField titleField = new JTextField(10);
	final JTextField summaryField = new JTextField(10);
	final JTextField detailsField = new JTextField(10);
	final JTextField commentField = new JTextField(10);
	final JTextField durationField = new JTextField("0", 6);
	/**
	 * One field per axis, in the x, y, z order that getPosition returns and that applyTo reads
	 * back by index 0 to 2.
	 */
	final JTextField[] offsetFields = { new JTextField("0", 5), new JTextField("0", 5), new JTextField("0", 5) };
	private final JLabel originLabel = new JLabel();

	public StepPanel(PathEditDialog dialog, Item2 step) {
		// Zero rows lets the grid grow as needed with two columns. The seven components added
		// below fill four rows left to right, leaving the last cell empty.
		super(new GridLayout(0, 2, 4, 4));
		this.dialog = dialog;
		add(titleField);
		add(summaryField);
		add(detailsField);
		add(commentField);
		add(durationField);
		JPanel offset = new JPanel();
		for (JTextField field : offsetFields) {
			offset.add(field);
		}
		add(offset);
		add(originLabel);
		// Runs after every field is built and added, so show can fill all of them from the step.
		show(step);
	}

	private void show(Item2 step) {
		titleField.setText(step.getTitle());
		summaryField.setText(step.getSummary());
		detailsField.setText(step.getDetails());
		commentField.setText(step.getComment());
		// The long duration is shown as decimal text; applyTo parses it back with Long.parseLong.
		durationField.setText(String.valueOf(step.getTiming().getDuration()));
		float[] position = step.getPosition();
		for (int i = 0; i < offsetFields.length; i++) {
			// Each offset is shown as float text, for example 1.5f as "1.5".
			offsetFields[i].setText(String.valueOf(position[i]));
		}
	}

	/** Copies the edited values into the step. */
	public void applyTo(Item2 step) {
		step.setTitle(titleField.getText());
		step.setSummary(summaryField.getText());
		step.setDetails(detailsField.getText());
		step.setComment(commentField.getText());
		// The timing keeps its type name and only its duration is replaced. If the text is not a
		// whole number, NumberFormatException is thrown after title, summary, details and comment
		// are already set.
		step.setTiming(new Timing(step.getTiming().getTypeName(), Long.parseLong(durationField.getText().trim())));
		// Float.parseFloat ignores surrounding spaces; a failed parse throws after the timing is
		// already replaced and leaves the position unchanged.
		step.setPosition(Float.parseFloat(offsetFields[0].getText()), Float.parseFloat(offsetFields[1].getText()),
				Float.parseFloat(offsetFields[2].getText()));
	}

	/** Shows the origin the dialog's fields now hold. */
	@Override
	public void propertyChanged(PropertyEvent event) {
		// Every Vector32 among the event's values is written to the label in turn, so with several
		// the last one stays shown.
		for (Object value : event.values()) {
			if (value instanceof Vector32) {
				originLabel.setText(value.toString());
			}
		}
	}

	/** Shows the selected step. */
	@Override
	public void selectionChanged(Object[] selection) {
		// Only the first selected element is shown. A null or empty selection, or one that does
		// not start with a step, leaves the fields as they were.
		if (selection != null && selection.length > 0 && selection[0] instanceof Item2) {
			show((Item2) selection[0]);
		}
	}

}
