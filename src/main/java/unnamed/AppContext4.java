package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The context the launcher makes for a run: the running context with an id, a state, its view (the window it
 * shows once the session runs), its application host and its key handlers. Every context made is listed, so
 * that changes of the look and feel reach all their views.
 */
public class AppContext4 extends AppContext3 {

	/** What a context shows: its principal component. */
	public interface View {
		Component getComponent();
	}

	private static final List<AppContext4> CONTEXTS = new CopyOnWriteArrayList<>();

	private final String contextId = UUID.randomUUID().toString();
	private ComponentState state = ComponentState.CREATED;
	private View view;
	private AppHost2 appHost;
	private final PropertyMap treeSettings = new PropertyMap();

	public AppContext4() {
		CONTEXTS.add(this);
	}

	/** The running context when it is one of these, else null. */
	public static AppContext4 getInstance() {
		AppContext3 context = AppContext3.getInstance();
		return context instanceof AppContext4 ? (AppContext4) context : null;
	}

	/** Runs an action on every context made in this program. */
	public static void forEach(Consumer<AppContext4> action) {
		CONTEXTS.forEach(action);
	}

	public String getContextId() {
		return contextId;
	}

	public ComponentState getState() {
		return state;
	}

	public View getView() {
		return view;
	}

	/** Sets the view the context shows; with a view the context is initialized. */
	public void setView(View view) {
		this.view = view;
		state = view == null ? ComponentState.CREATED : ComponentState.INITIALIZED;
	}

	public synchronized AppHost2 getAppHost() {
		if (appHost == null) {
			appHost = new AppHost2();
		}
		return appHost;
	}

	public void addKeyHandler(KeyHandler handler) {
		getKeyManager().addKeyHandler(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		getKeyManager().removeKeyHandler(handler);
	}

	public void registerWindow(Window window) {
		getWindowRegistry().register(window);
	}

	public void unregisterWindow(Window window) {
		getWindowRegistry().unregister(window);
	}

	/** The column widths of the tree tables by column key. */
	public PropertyMap getTreeSettings() {
		return treeSettings;
	}
}
