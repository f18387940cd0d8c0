package unnamed;

/** The unit display and level options. */
public final class Options2 {

	public static boolean showUnits = true;
	public static int level;

	private Options2() {
	}
}
