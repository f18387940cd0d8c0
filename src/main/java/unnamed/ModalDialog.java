/*
 * Wraps a Swing dialog that is disposed when closed and is centred over its owner when shown.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;

/** A dialog over a frame that blocks it while it is shown. */
public class ModalDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public ModalDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Shows the dialog over its frame; a modal dialog returns once it is closed. */
	public void showDialog() {
		// Packing comes first so that the dialog has its final size before it is centred.
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/** Shows the dialog's content anew. */
	public void refresh() {
		revalidate();
		repaint();
	}
}
