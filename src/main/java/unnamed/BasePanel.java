/*
 * Base of the tool panels that a host window drives. Each panel registers with its host when it is
 * built, rebuilds its controls through reset, and routes its buttons through an Actions handler.
 * That handler either forwards commands to the host or changes the shared ToolSettings, then asks
 * the host to refresh every panel. State shared across panels lives in the ToolSettings singleton
 * and the static flag, not in the panel itself.
 */
package unnamed;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The base of the tool panels: a panel built for an application host and an id. A panel builds its controls in
 * {@link #initialize()} and shows the host's state in {@link #refreshEnabledState()}; its buttons hand their work
 * to the actions handler.
 */
public abstract class BasePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so one value is shared by every panel.
	 */
	private static int flag;

	protected final AppHost2 application;
	protected final int id;
	protected final Actions actions = new Actions(this);
	/**
	 * The same handler object as actions, under a second name.
	 */
	protected final Actions listener = actions;
	protected Font touchFont = new Font(Font.SANS_SERIF, Font.BOLD, 16);
	private final ButtonGroup buttonGroup = new ButtonGroup();

	protected BasePanel(AppHost2 application, int id) {
		this.application = application;
		this.id = id;
		// Runs in the base constructor, so the host receives the panel before any subclass field
		// is set and before initialize has run.
		if (application instanceof MainWindow) {
			((MainWindow) application).addPanel(this);
		}
	}

	/** Builds the panel's controls. */
	public abstract boolean initialize();

	/** Shows the host's state on the controls. */
	public boolean refreshEnabledState() {
		return true;
	}

	/** Shows the change of a tool option; by default the panel's state is shown anew. */
	public void refreshSelection(String optionId) {
		refreshEnabledState();
	}

	/** Builds the controls anew. */
	public void reset() {
		// Old controls are removed before initialize adds new ones, so they don't pile up;
		// revalidate and repaint make Swing lay out and draw the new set.
		removeAll();
		initialize();
		revalidate();
		repaint();
	}

	public AppHost2 getApp() {
		return application;
	}

	/** The tool host, where the panel was built for a window. */
	public MainWindow getHost() {
		// Null where the host isn't a MainWindow.
		return application instanceof MainWindow ? (MainWindow) application : null;
	}

	public AppContext3 getContext() {
		return application.getContext();
	}

	public int getFlags() {
		// Same value as the button size, 24.
		return getButtonSize();
	}

	public int getButtonStyle() {
		return getButtonSize();
	}

	public int getButtonSize() {
		return 24;
	}

	public Insets getButtonInsets() {
		// A new Insets each call, so a caller may change it without touching other panels.
		return new Insets(2, 2, 2, 2);
	}

	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	public JSplitPane getSplitPane() {
		return application.getSplitPane();
	}

	/** Shows a view state on its button: selected with the state, enabled while the view can be used. */
	public void updateButtonState(AbstractButton button, boolean state, boolean enabled) {
		button.setSelected(state);
		button.setEnabled(enabled);
	}

	/** Leftover flag accessor: 0 keeps the callers on their normal path. */
	public static int getFlag() {
		return flag;
	}

	public static void setFlag(int value) {
		flag = value;
	}

	/** Leftover flag accessor: non-zero keeps the callers on their normal path. */
	public static int getAlternateFlag() {
		return 1;
	}

	/** Hands the panel's buttons on to the host: the tool options, the transform modes and the commands. */
	public static class Actions implements ActionListener {

		private final BasePanel panel;

		Actions(BasePanel panel) {
			this.panel = panel;
		}

		public Map<String, Object> getConfig() {
			return panel.application.getConfig();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the event's command string reaches the host.
			panel.application.perform(e.getActionCommand());
		}

		public void onFirstButton() {
			selectOption(1);
		}

		public void onSecondButton() {
			selectOption(2);
		}

		public void onThirdButton() {
			selectOption(3);
		}

		public void onFourthButton() {
			selectOption(4);
		}

		private void selectOption(int option) {
			// Needs a MainWindow host; the option number, 1 to 4 from the buttons, is also sent as
			// the refresh id, e.g. "3".
			MainWindow host = panel.getHost();
			host.selectOption(option);
			host.refreshPanels(String.valueOf(option));
		}

		public void onOptionToggled() {
			ToolSettings settings = ToolSettings.getInstance();
			// Flips the shared ToolSettings flag, so every panel sees the change; null refreshes
			// the panels without naming an option.
			settings.setOptionSelected(!settings.isOptionSelected());
			panel.getHost().refreshPanels(null);
		}

		public void onTranslateSelected() {
			toggleTransform(TransformMode.TRANSLATE);
		}

		public void onRotateSelected() {
			toggleTransform(TransformMode.ROTATE);
		}

		/** Makes the mode the active transform mode, or ends it where it is active already. */
		private void toggleTransform(TransformMode mode) {
			ToolSettings settings = ToolSettings.getInstance();
			// Example: with ROTATE active, onRotateSelected sets DEFAULT and onTranslateSelected
			// sets TRANSLATE.
			settings.transformMode = settings.transformMode == mode ? TransformMode.DEFAULT : mode;
			panel.getHost().refreshPanels(null);
		}
	}
}
