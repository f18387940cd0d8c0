/*
 * Two import origins, each shown as a Messages2 text.
 */
package unnamed;

/** Where an imported file comes from. */
public enum SourceType {
	LOCAL, NETWORK;

	@Override
	public String toString() {
		// The key is built from the lower-cased constant name, e.g. sourceType.local for LOCAL.
		return Messages2.get("sourceType." + name().toLowerCase());
	}
}
