/*
 * Application-modal dialog with a LanguageBox preset to the proposed code and OK and Cancel
 * buttons; OK records the chosen code and sets accepted before it disposes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** Asks for the program's language at the first start; the caller reads {@link #accepted} and {@link #selectedLanguage}. */
public class LanguageDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public boolean accepted;
	public String selectedLanguage;

	/** A modal dialog over the owner (may be null), with the title given (or a default one) and a proposed language. */
	public LanguageDialog(Window owner, String title, String proposed) {
		// Because the dialog is application-modal, showing it blocks the caller until OK or Cancel
		// disposes it, after which the public fields can be read.
		super(owner, title == null ? Messages2.get("language.title") : title, ModalityType.APPLICATION_MODAL);
		LanguageBox box = new LanguageBox();
		// The proposed code must not be null, since LanguageBox.select builds a Locale from it.
		box.select(proposed);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(Messages2.get("language.choose")), BorderLayout.NORTH);
		content.add(box, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(Messages2.get("ok"));
		ok.addActionListener(e -> {
			selectedLanguage = box.getSelected();
			accepted = true;
			dispose();
		});
		JButton cancel = new JButton(Messages2.get("cancel"));
		// Cancel, like closing the window, leaves accepted false and selectedLanguage null.
		cancel.addActionListener(e -> dispose());
		buttons.add(ok);
		buttons.add(cancel);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Enter activates OK.
		getRootPane().setDefaultButton(ok);
		pack();
		// Packed first so the size is known when the dialog is centred over the owner, or on the
		// screen when the owner is null.
		setLocationRelativeTo(owner);
	}
}
