package unnamed;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** The application facade: the running context, the main window, the settings and the user's interface options. */
public class AppHost2 {

	/** Window and view options the settings dialog stores. */
	public int primaryOption, secondaryOption, tertiaryOption, finalOption, extraOption;
	/** Navigation options the bindings tab edits. */
	public int limit, count;
	public boolean flagEnabled, guardEnabled;
	public float critical;

	private final AppContext4 context;
	private final Settings settings;
	private JFrame mainFrame;
	private Site activeSite;
	private int mode;

	public AppHost2(AppContext4 context, Settings settings, JFrame mainFrame) {
		this.context = context;
		this.settings = settings;
		this.mainFrame = mainFrame;
		this.mode = Settings.getMode();
	}

	public AppContext4 getContext() {
		return context;
	}

	/** The context of the processing. */
	public AppContext getAppContext() {
		return AppContext.getInstance();
	}

	public Settings getSettings() {
		return settings;
	}

	public JFrame getMainFrame() {
		return mainFrame;
	}

	public JFrame getMainWindow() {
		return mainFrame;
	}

	public JFrame getFrame() {
		return mainFrame;
	}

	public void setMainFrame(JFrame frame) {
		mainFrame = frame;
	}

	/** The site being worked on, or null. */
	public Site getActiveSite() {
		return activeSite;
	}

	public void setActiveSite(Site site) {
		activeSite = site;
	}

	/** The icon size: 16, 32 or 48. */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Shows the main window in the current look and icon size. */
	public void applyAppearance() {
		if (mainFrame != null) {
			SwingUtilities.updateComponentTreeUI(mainFrame);
		}
	}

	/** Lays out the documents of the main window again. */
	public void refreshDocuments() {
		if (mainFrame != null) {
			mainFrame.getContentPane().revalidate();
		}
	}

	/** Repaints the views. */
	public void refreshViews() {
		context.getWorkspace().getView().refresh();
		if (mainFrame != null) {
			mainFrame.repaint();
		}
	}

	/** Takes back the options changed while a settings dialog was open: the icon size as saved. */
	public void resetOptions() {
		if (mode != Settings.getMode()) {
			mode = Settings.getMode();
			applyAppearance();
		}
	}
}
