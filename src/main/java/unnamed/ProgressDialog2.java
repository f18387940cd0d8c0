/*
 * Shows a small undecorated dialog with a fixed message above an indeterminate progress bar, for
 * use while other work runs. Its title and message come from a string table built by a static
 * initializer; initComponents creates the widgets, lays them out with GroupLayout and packs the
 * dialog before the constructor centres it over the parent.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A dialog displaying an indeterminate progress bar with a message
 */
public class ProgressDialog2 extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final String[] strings;

	static {
		// Chunks are read as in a length-prefixed list: the character after each chunk gives, as a
		// number, the length of the next one, and the first chunk is 10 characters long.
		String[] s = new String[2];
		int i = 0;

		String e = "";
		int l = e.length();
		int m = 10;
		int mi = -1;

		while (l > 0) {
			mi++;
			int mf = mi + m;
			char[] c = e.substring(mi, mf).toCharArray();

			int len = c.length;
			int idx = 0;

			// cb is never changed from 16, so every character is XORed with 16 combined with a
			// mask chosen by its position modulo 7.
			int cb = 16;

			// the first character is always decoded, even for an empty chunk
			for (boolean b = false; !b; b = len <= idx) {
				int ch = c[idx];
				int slot = idx % 7;

				int mask;
				switch (slot) {
					case 0:
						mask = 113;
						break;
					case 1:
						mask = 107;
						break;
					case 2:
						mask = 119;
						break;
					case 3:
						mask = 52;
						break;
					case 4:
						mask = 121;
						break;
					case 5:
						mask = 91;
						break;
					default:
						mask = 4;
				}

				int value = ch ^ (cb ^ mask);
				c[idx] = (char) value;
				idx++;
				if (cb != 0) {
					b = len <= idx;
				}
			}

			String cg = new String(c).intern();
			s[i++] = cg;
			// mi moves onto the length character after the chunk; the next pass increments it once
			// more so the chunk starts just after that character.
			mi += m;
			if (mi >= l) break;
			m = e.charAt(mi);
		}

		strings = s;
	}

    private JLabel messageLabel;
    private JProgressBar progressBar;

    /**
     * Creates the progress dialog
     *
     * @param parent The parent frame
     * @param modal  Whether the dialog should be modal
     */
    public ProgressDialog2(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // initComponents has already packed the dialog, so centring uses its final size.
        setLocationRelativeTo(parent);
    }

    private void initComponents() {

        progressBar = new JProgressBar();
        messageLabel = new JLabel();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(strings[0]);
        setResizable(false);
        // setUndecorated has to run before pack makes the dialog displayable, or Swing throws
        // IllegalComponentStateException.
        setUndecorated(true);
        // This later call replaces DISPOSE_ON_CLOSE, so close requests are ignored and the dialog
        // has to be hidden or disposed from code.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        progressBar.setIndeterminate(true);

        messageLabel.setText(strings[1]);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the bar is held at 352 pixels and pushed to the trailing edge by a
        // stretchable gap, while the label sits 155 pixels from the leading edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                                .addGap(155, 155, 155)
                                .addComponent(messageLabel)
                                .addContainerGap())
        );
        // Vertically, the label sits 19 pixels from the top, followed by an 18 pixel gap and a 25
        // pixel tall bar.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(19, 19, 19)
                                .addComponent(messageLabel)
                                .addGap(18, 18, 18)
                                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        pack();
    }
}
