/*
 * Extends the application host with per-window state: a list of items, the panels to be told of
 * option changes, an option number from 1 to 4 plus a separate flag for the second option, and a
 * status label. The constructors pick the context: the shared instance, a given host's, or a new
 * one. The viewer constructor builds its own frame with a read-only text of the record above the
 * status line. Panels registered through addPanel are then refreshed together by refreshPanels.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The tool host of a window: the application host with the tool options its panels choose (one of four options and
 * the second option's switch), the items they work on, and the panels it refreshes after a change. The settings code
 * reaches the program's main window through it. Its frame (where it has one) has a status line that shows the last
 * file saved from it; a viewer's info window is one of these.
 */
public class MainWindow extends AppHost2 {

	/** The items the window's tools work on. */
	public static class Model {
		private final List<Object> items = new ArrayList<>();

		public int getItemCount() {
			return items.size();
		}

		public void addItem(Object item) {
			items.add(item);
		}
	}

	private final Model model = new Model();
	private final List<BasePanel> panels = new ArrayList<>();
	private boolean initialized = true;
	private boolean busy;
	/**
	 * Option 1 is chosen at first; values outside 1 to 4 make none of the four option tests true.
	 */
	private int selectedOption = 1;
	/**
	 * Kept apart from selectedOption, so the second option can read as selected while another
	 * number is chosen.
	 */
	private boolean secondOptionSelected;

	/**
	 * The single space gives the label its text height in the layout before any file is shown.
	 */
	private final JLabel status = new JLabel(" ");

	public MainWindow() {
	}

	/** The host of the running context's main window. */
	public MainWindow(JFrame frame) {
		super(AppContext4.getInstance(), Settings.current(), frame);
	}

	/** The info window of a viewer: the values of the record it shows. */
	public MainWindow(Frame owner, Viewable viewable, AppHost2 main) {
		// Without a main host the window gets a new context of its own.
		super(main == null ? new AppContext4() : main.getContext(), Settings.current(), new JFrame());
		JFrame frame = getFrame();
		frame.getContentPane().add(status, BorderLayout.SOUTH);
		// A null viewable leaves the title null and the text empty.
		frame.setTitle(viewable == null ? null : viewable.getViewerName());
		JTextArea info = new JTextArea(10, 40);
		info.setEditable(false);
		Record record = viewable == null ? null : viewable.getDocument();
		if (record != null) {
			// Six lines: name, label, date, the source's display name, the viewer's texture slot
			// and the record's values, each turned to text by string concatenation.
			info.append(record.getName() + '\n' + record.getLabel() + '\n' + record.getDate() + '\n'
					+ record.getSource().getDisplayName() + '\n' + viewable.getTextureSlot() + '\n' + record.getValues());
		}
		frame.getContentPane().add(new JScrollPane(info), BorderLayout.CENTER);
		frame.pack();
		// Centred on the owner; a null owner centres it on the screen.
		frame.setLocationRelativeTo(owner);
	}

	/** A leftover flag accessor: null keeps the callers on their normal path. */
	public static int[] getStateFlags() {
		return null;
	}

	/** Shows or hides the window's frame. */
	public void setVisible(boolean visible) {
		// Does nothing when there is no frame.
		if (getFrame() != null) {
			getFrame().setVisible(visible);
		}
	}

	public void showSavedFile(Path file) {
		// The label is part of the frame built by the viewer constructor alone; other hosts keep
		// the text without showing it. A null path throws.
		status.setText(file.toString());
	}

	public String getStatusText() {
		return status.getText();
	}

	/** Lays out and paints the frame again. */
	public void refresh() {
		if (getFrame() != null) {
			// revalidate lays the components out again after a change, and repaint draws the frame
			// anew.
			getFrame().revalidate();
			getFrame().repaint();
		}
	}

	public Model getModel() {
		return model;
	}

	/** Whether the window runs with restricted rights: as its context says. */
	public boolean isRestricted() {
		return getContext().isRestricted();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isBusy() {
		return busy;
	}

	public void selectOption(int option) {
		selectedOption = option;
	}

	public boolean isFirstOptionSelected() {
		return selectedOption == 1;
	}

	public boolean isSecondOptionSelected() {
		// True when option 2 is chosen or the flag is set, e.g. option 3 with the flag on reads as
		// both third and second.
		return selectedOption == 2 || secondOptionSelected;
	}

	public void setSecondOptionSelected(boolean selected) {
		secondOptionSelected = selected;
	}

	public boolean isThirdOptionSelected() {
		return selectedOption == 3;
	}

	public boolean isFourthOptionSelected() {
		return selectedOption == 4;
	}

	void addPanel(BasePanel panel) {
		panels.add(panel);
	}

	/** Shows the change of an option on every panel of the window. */
	public void refreshPanels(String optionId) {
		// Panels are told in the order they were added; a panel added twice is refreshed twice.
		for (BasePanel panel : panels) {
			panel.refreshSelection(optionId);
		}
	}
}
