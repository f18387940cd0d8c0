/*
 * Hands out one constant, non-null text value, the same instance on every call.
 */
package unnamed;

/** Leftover flag accessor: the token is non-null, which keeps its callers on their normal path. */
public final class RuntimeCheck {

	private static final String TOKEN = "";

	private RuntimeCheck() {
	}

	public static String getToken() {
		return TOKEN;
	}
}
