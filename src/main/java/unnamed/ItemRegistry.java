package unnamed;

/** The registry of the program's items. */
public class ItemRegistry {

	private static final ItemRegistry DEFAULT = new ItemRegistry();

	public static ItemRegistry getDefault() {
		return DEFAULT;
	}
}
