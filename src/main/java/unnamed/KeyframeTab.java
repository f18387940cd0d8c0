/*
 * Builds the tab by letting the path dialog fill three panels: the steps table in the centre, the
 * position panel along the top and the step editor along the bottom.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The tab of a path dialog: the steps table, the origin and the step editor. */
public class KeyframeTab extends JPanel {

	private static final long serialVersionUID = 1L;

	public KeyframeTab(PathEditDialog dialog, byte kind) {
		super(new BorderLayout());
		JPanel tableHolder = new JPanel(new BorderLayout());
		dialog.buildTablePanel(tableHolder, new JPanel());
		add(tableHolder, BorderLayout.CENTER);
		JPanel positionPanel = new JPanel();
		dialog.buildPositionPanel(positionPanel);
		// The dialog's own positionPanel is added inside the new panel after buildPositionPanel
		// has filled it.
		positionPanel.add(dialog.positionPanel);
		add(positionPanel, BorderLayout.NORTH);
		JPanel stepContainer = new JPanel(new BorderLayout());
		dialog.buildStepPanel(stepContainer, new JPanel());
		add(stepContainer, BorderLayout.SOUTH);
	}

}
