package unnamed;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A labelled picker of a number (a spinner) or of one of several names (a combo box, valued by its index). */
public class ValuePicker extends JPanel {

	private static final long serialVersionUID = 1L;
	private SpinnerNumberModel numbers;
	private JComboBox<String> names;

	public ValuePicker(String label, int minimum, int maximum, int value) {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(label));
		numbers = new SpinnerNumberModel(value, minimum, maximum, 1);
		add(new JSpinner(numbers));
	}

	public ValuePicker(String label, String[] choices, int selected) {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(label));
		names = new JComboBox<>(choices);
		names.setSelectedIndex(selected);
		add(names);
	}

	public int getValue() {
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
		if (getValue() < minimum) {
			numbers.setValue(minimum);
		}
	}

	public void setMaximum(int maximum) {
		numbers.setMaximum(maximum);
		if (getValue() > maximum) {
			numbers.setValue(maximum);
		}
	}

	public void addValueListener(ChangeListener listener) {
		if (numbers != null) {
			numbers.addChangeListener(listener);
		} else {
			names.addActionListener(e -> listener.stateChanged(new ChangeEvent(this)));
		}
	}
}
