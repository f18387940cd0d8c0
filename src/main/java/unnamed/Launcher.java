package unnamed;

/**
 * Starts the program again with arguments; only reached on a leftover flag's abnormal branch. The program's
 * start (AppLauncher) is not in this branch's build yet: the coordinator points this at {@code AppLauncher.main}.
 */
public final class Launcher {

	private Launcher() {
	}

	public static void start(String[] args) {
		Log.logger.warn("Launcher.start is not joined to the program's start yet");
	}
}
