package unnamed;

/** Leftover flag accessors (DESIGN 5): the flags stay unset unless set. */
public final class Bootstrap {

	private static String[] flags;

	private Bootstrap() {
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] newFlags) {
		flags = newFlags;
	}
}
