package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host of the open project: the views that show it. */
public class AppHost {

	private static final AppHost instance = new AppHost();

	private final List<Component> views = new CopyOnWriteArrayList<>();

	public static AppHost getInstance() {
		return instance;
	}

	public void register(Component view) {
		views.add(view);
	}
}
