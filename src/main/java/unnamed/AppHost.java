package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host of the open project: its listeners and the views that show it. */
public class AppHost {

	private static final AppHost INSTANCE = new AppHost();
	private final List<HostListener> hostListeners = new CopyOnWriteArrayList<>();
	private final List<Component> views = new CopyOnWriteArrayList<>();

	public static AppHost getInstance() {
		return INSTANCE;
	}

	public void addHostListener(HostListener listener) {
		hostListeners.add(listener);
	}

	public void register(Component view) {
		views.add(view);
	}
}
