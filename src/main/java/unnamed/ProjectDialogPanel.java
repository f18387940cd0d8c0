/*
 * Holds the controls and file map of a project form. They are package-visible so that the
 * ListPanel it creates with itself can fill and read them. The form is built in the constructor,
 * and visibility and packing are passed on to it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/** The state of the project form of an item: its step types, the chosen types, a path and a switch; the form is a {@link ListPanel}. */
public class ProjectDialogPanel {

	Map<String, Item2> filesByName = new HashMap<>();
	JComboBox typeCombo;
	JComboBox typeCombo2;
	JTextField pathField;
	JCheckBox enabledBox;
	private final ListPanel form;

	public ProjectDialogPanel(String title, MainFrame2 mainFrame, Item3 item) {
		form = new ListPanel(this, title, mainFrame, item);
		form.build();
	}

	public void setVisible(boolean visible) {
		form.setVisible(visible);
	}

	public void pack() {
		form.pack();
	}
}
