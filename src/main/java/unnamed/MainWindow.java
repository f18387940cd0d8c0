package unnamed;

import javax.swing.JFrame;

/** The program's main window as the settings code reaches it. */
public class MainWindow {

	private final JFrame frame;

	public MainWindow(JFrame frame) {
		this.frame = frame;
	}

	public JFrame getFrame() {
		return frame;
	}
}
