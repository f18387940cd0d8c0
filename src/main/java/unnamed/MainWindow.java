package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * The tool host of a window: the application host with the tool options its panels choose (one of four options and
 * the second option's switch), the items they work on, and the panels it refreshes after a change. The settings code
 * reaches the program's main window through it.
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
	private boolean restricted;
	private boolean initialized = true;
	private boolean busy;
	private int selectedOption = 1;
	private boolean secondOptionSelected;

	public MainWindow() {
	}

	/** The host of the running context's main window. */
	public MainWindow(JFrame frame) {
		super(AppContext4.getInstance(), Settings.current(), frame);
	}

	public Model getModel() {
		return model;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void selectOption(int option) {
		selectedOption = option;
	}

	public boolean isFirstOptionSelected() {
		return selectedOption == 1;
	}

	public boolean isSecondOptionSelected() {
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
		for (BasePanel panel : panels) {
			panel.refreshSelection(optionId);
		}
	}
}
