/*
 * A single entry point that passes its arguments straight on to Launcher.start.
 */
package unnamed;

/** Starts the program again; only reached on a leftover flag's abnormal branch. */
public final class Startup {

	private Startup() {
	}

	public static void run(String[] args) {
		Launcher.start(args);
	}
}
