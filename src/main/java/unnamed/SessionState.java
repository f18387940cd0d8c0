/*
 * One public static text field that any code may read or replace.
 */
package unnamed;

/** The state kept from the last session. */
public final class SessionState {

	public static String lastValue = "";

	private SessionState() {
	}
}
