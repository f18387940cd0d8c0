package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JFrame;

/** The application facade: its main frame, settings and viewer, the documents it opens and the commands it hears. */
public class AppHost2 implements ViewableProvider {

	private final JFrame frame;
	private final Settings settings = new Settings();
	private final Viewable viewable = new Viewable("Viewer");
	private final List<BiConsumer<AppCommand, Object>> commandListeners = new ArrayList<>();

	public AppHost2() {
		this(null);
	}

	public AppHost2(JFrame frame) {
		this.frame = frame;
	}

	public JFrame getFrame() {
		return frame;
	}

	public Settings getSettings() {
		return settings;
	}

	/** The application's viewer. */
	@Override
	public Viewable getViewable() {
		return viewable;
	}

	/** Opens the record as the current document, in the viewer unless it is detached. */
	public void open(Record record, boolean makeCurrent, boolean show) {
		if (makeCurrent) {
			AppHost.getDocuments().setCurrent(record);
		}
		if (show && !viewable.isDetached()) {
			viewable.setDocument(record);
		}
	}

	public void addCommandListener(BiConsumer<AppCommand, Object> listener) {
		commandListeners.add(listener);
	}

	/** Tells the command listeners of a command and its source. */
	public void fire(AppCommand command, Object source) {
		for (BiConsumer<AppCommand, Object> listener : commandListeners) {
			listener.accept(command, source);
		}
	}

	/** Resets the application to its state at start: the settings are read again. */
	public void reset() {
		Settings.current().loadOptions();
	}
}
