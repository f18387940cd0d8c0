/*
 * Wraps either a spinner or a combo box under a left-aligned label, and the constructor used
 * decides which. Afterwards exactly one of numbers and names is non-null. getValue, setValue and
 * the listener methods branch on whether numbers is null, so both forms share one interface, with
 * the combo's selected index as its value. setMinimum and setMaximum need the spinner form,
 * because they use numbers directly.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A labelled picker of a whole number from min to max (a spinner) or of one of several names (a combo box, valued by
 * its index).
 */
public class ValuePicker extends JPanel {

	private static final long serialVersionUID = 1L;
	private SpinnerNumberModel numbers;
	private JSpinner spinner;
	private JComboBox<String> names;

	public ValuePicker(String label, int minimum, int maximum, int value) {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(label));
		// Clamps the start value into the range, because SpinnerNumberModel throws
		// IllegalArgumentException for a value outside its bounds. For example, minimum 1, maximum
		// 10 and value 15 start the spinner at 10.
		numbers = new SpinnerNumberModel(Math.max(minimum, Math.min(maximum, value)), minimum, maximum, 1);
		spinner = new JSpinner(numbers);
		add(spinner);
	}

	public ValuePicker(String label, String[] choices, int selected) {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(label));
		names = new JComboBox<>(choices);
		// The index must be a position in choices, or -1 for no selection; JComboBox throws
		// IllegalArgumentException for any other index.
		names.setSelectedIndex(selected);
		add(names);
	}

	/** No taller than it needs to be, unless a maximum size was set. */
	@Override
	public java.awt.Dimension getMaximumSize() {
		if (isMaximumSizeSet()) {
			return super.getMaximumSize();
		}
		// Keeps the inherited maximum width but caps the height at the preferred height, so
		// layouts that honour maximum sizes do not stretch the picker vertically.
		return new java.awt.Dimension(super.getMaximumSize().width, getPreferredSize().height);
	}

	public int getValue() {
		// In the combo form this is the selected index, which is -1 when nothing is selected.
		return numbers != null ? numbers.getNumber().intValue() : names.getSelectedIndex();
	}

	public void setValue(int value) {
		if (numbers != null) {
			numbers.setValue(value);
		} else {
			names.setSelectedIndex(value);
		}
	}

	public void setMinimum(int minimum) {
		numbers.setMinimum(minimum);
		// Changing the model's minimum does not move its current value, so a value now below the
		// bound is raised to it here.
		if (getValue() < minimum) {
			numbers.setValue(minimum);
		}
	}

	public void setMaximum(int maximum) {
		numbers.setMaximum(maximum);
		// Same as for the minimum: a value above the new maximum is lowered to it.
		if (getValue() > maximum) {
			numbers.setValue(maximum);
		}
	}

	/** Tells the listener of each new value, the picker being the event's source. */
	public void addValueListener(ActionListener listener) {
		if (numbers != null) {
			// Both forms wrap the inner event in an ActionEvent whose source is this picker, so
			// listeners see the picker rather than the model or the combo box.
			numbers.addChangeListener(e -> listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "value")));
		} else {
			names.addActionListener(e -> listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "value")));
		}
	}

	public void addChangeListener(ChangeListener listener) {
		if (numbers != null) {
			// The spinner form hands the listener straight to the model, so its events have the
			// model as source; the combo form wraps them with this picker as source.
			numbers.addChangeListener(listener);
		} else {
			names.addActionListener(e -> listener.stateChanged(new ChangeEvent(this)));
		}
	}
}
