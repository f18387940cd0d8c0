package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/** A labelled whole number from min to max, edited in a spinner. */
public class ValuePicker extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JSpinner spinner;

	public ValuePicker(String label, int min, int max, int value) {
		super(new BorderLayout(4, 0));
		spinner = new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, 1));
		add(new JLabel(label), BorderLayout.WEST);
		add(spinner, BorderLayout.CENTER);
	}

	/** No taller than it needs to be, unless a maximum size was set. */
	@Override
	public java.awt.Dimension getMaximumSize() {
		if (isMaximumSizeSet()) {
			return super.getMaximumSize();
		}
		return new java.awt.Dimension(super.getMaximumSize().width, getPreferredSize().height);
	}

	public int getValue() {
		return (Integer) spinner.getValue();
	}

	public void setValue(int value) {
		spinner.setValue(value);
	}

	public JSpinner getSpinner() {
		return spinner;
	}

	/** Tells the listener of each new value, the picker being the event's source. */
	public void addValueListener(ActionListener listener) {
		spinner.addChangeListener(e -> listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "value")));
	}

	public void addChangeListener(ChangeListener listener) {
		spinner.addChangeListener(listener);
	}
}
