package unnamed;

/** The running application as the tables see it. */
public class Application {

	/** Leftover flag accessor (DESIGN 5): its value is never read. */
	public static int getFlags() {
		return 0;
	}
}
