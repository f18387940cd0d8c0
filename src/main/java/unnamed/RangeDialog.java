/*
 * Builds a form of labelled spinners each time showDialog runs, waits while the dialog is shown,
 * and returns what the OK button stored in result, or null.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** Asks for several whole numbers, each within its range. */
public class RangeDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String hint;
	private Integer[] result;

	public RangeDialog(String title, boolean modal, String hint, Window owner) {
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.hint = hint;
	}

	/** Shows a spinner per label; the chosen values, or null when cancelled. */
	public Integer[] showDialog(String[] labels, Integer[] values, Integer[] minimums, Integer[] maximums) {
		JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
		JSpinner[] spinners = new JSpinner[labels.length];
		for (int i = 0; i < labels.length; i++) {
			// Clamps the start value into its range: with minimum 1 and maximum 10, a value of 15
			// gives 10 and -3 gives 1. All four arrays need at least labels.length non-null
			// entries.
			int value = Math.max(minimums[i], Math.min(maximums[i], values[i]));
			spinners[i] = new JSpinner(new SpinnerNumberModel(value, (int) minimums[i], (int) maximums[i], 1));
			panel.add(new JLabel(labels[i]));
			panel.add(spinners[i]);
		}
		JButton ok = new JButton(Localizer.translate("OK"));
		JButton cancel = new JButton(Localizer.translate("Cancel"));
		ok.addActionListener(e -> {
			result = new Integer[spinners.length];
			for (int i = 0; i < spinners.length; i++) {
				result[i] = (Integer) spinners[i].getValue();
			}
			setVisible(false);
		});
		cancel.addActionListener(e -> setVisible(false));
		panel.add(ok);
		panel.add(cancel);
		if (hint != null && !hint.isEmpty()) {
			panel.setToolTipText(hint);
		}
		setContentPane(panel);
		pack();
		setLocationRelativeTo(getOwner());
		// Cleared before showing, so Cancel or closing the window leaves null. setVisible(true)
		// blocks only for a modal dialog, so a modeless one returns null at once.
		result = null;
		setVisible(true);
		return result;
	}
}
