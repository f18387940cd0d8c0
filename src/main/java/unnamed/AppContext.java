package unnamed;

import java.util.List;

/** The program's access to the machine's devices. */
public final class AppContext {

	private static final AppContext INSTANCE = new AppContext();

	private AppContext() {
	}

	public static AppContext getInstance() {
		return INSTANCE;
	}

	/** The sound input devices (a generated-signal stand-in where the machine has none). */
	public List<AudioDevice> getDevices() {
		return AudioDevice.list();
	}
}
