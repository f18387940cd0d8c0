package unnamed;

import java.awt.BorderLayout;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JLabel;

/** A window of the program with a status line that shows the last file saved from it. */
public class MainWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	private final JLabel status = new JLabel(" ");

	public MainWindow() {
		getContentPane().add(status, BorderLayout.SOUTH);
	}

	/** A leftover flag accessor (DESIGN 5): null keeps the callers on their normal path. */
	public static int[] getStateFlags() {
		return null;
	}

	public void showSavedFile(Path file) {
		status.setText(file.toString());
	}

	public String getStatusText() {
		return status.getText();
	}

	public void refresh() {
		revalidate();
		repaint();
	}
}
