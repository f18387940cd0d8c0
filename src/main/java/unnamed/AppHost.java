package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host of the open project: the project item, the user's profile and the services the program registers. */
public class AppHost {

	private static final AppHost INSTANCE = new AppHost();

	private final List<HostListener> hostListeners = new CopyOnWriteArrayList<>();
	private final Map<Class<?>, Object> services = new LinkedHashMap<>();
	private ItemType item;
	private ItemType profile;
	private boolean fourthOptionVisible = true;

	public static AppHost getInstance() {
		return INSTANCE;
	}

	public static AppHost getCurrent() {
		return INSTANCE;
	}

	public static AppHost getContext() {
		return INSTANCE;
	}

	public void addHostListener(HostListener listener) {
		hostListeners.add(listener);
	}

	/** The open project, or null. */
	public ItemType getItem() {
		return item;
	}

	public ItemType getItemType() {
		return item;
	}

	public void setItem(ItemType item) {
		this.item = item;
	}

	/** The user's profile. */
	public ItemType getProfile() {
		return profile;
	}

	public void setProfile(ItemType profile) {
		this.profile = profile;
	}

	public <T> T getService(Class<T> type) {
		return type.cast(services.get(type));
	}

	public <T> void putService(Class<T> type, T service) {
		services.put(type, service);
	}

	public boolean isFourthOptionVisible() {
		return fourthOptionVisible;
	}

	public void setFourthOptionVisible(boolean visible) {
		fourthOptionVisible = visible;
	}
}
