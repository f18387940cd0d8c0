package unnamed;

/** An item of the project. */
public class Item {

	/** Whether items are enabled. */
	public static boolean enabled = true;
}
