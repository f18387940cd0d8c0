package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A window of the program with a status line that shows the last file saved from it. */
public class MainWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	private final JLabel status = new JLabel(" ");

	public MainWindow() {
		getContentPane().add(status, BorderLayout.SOUTH);
	}

	/** The info window of a viewer: the values of the record it shows. */
	public MainWindow(Frame owner, Viewable viewable, AppHost2 main) {
		this();
		setTitle(viewable == null ? null : viewable.getViewerName());
		JTextArea info = new JTextArea(10, 40);
		info.setEditable(false);
		Record record = viewable == null ? null : viewable.getDocument();
		if (record != null) {
			info.append(record.getName() + '\n' + record.getLabel() + '\n' + record.getDate() + '\n'
					+ record.getSource().getDisplayName() + '\n' + viewable.getTextureSlot() + '\n' + record.getValues());
		}
		getContentPane().add(new JScrollPane(info), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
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
