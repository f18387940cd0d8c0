package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host of the open project. */
public class AppHost {

	private static final AppHost INSTANCE = new AppHost();
	private final List<HostListener> hostListeners = new CopyOnWriteArrayList<>();

	public static AppHost getInstance() {
		return INSTANCE;
	}

	public void addHostListener(HostListener listener) {
		hostListeners.add(listener);
	}

}
