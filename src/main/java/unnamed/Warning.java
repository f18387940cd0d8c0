/*
 * Keeps the raw text alongside passing it to Messages and returns it from toString, which gives
 * "null" for null text.
 */
package unnamed;

/** A warning text: a message shown as given, not looked up. */
public class Warning extends Messages {

	private final String text;

	public Warning(String text) {
		super(text);
		this.text = text;
	}

	@Override
	public String toString() {
		return String.valueOf(text);
	}
}
