/*
 * Names the two ways the key-entry dialog obtains a licence key.
 */
package unnamed;

/** How the key-entry dialog gets a licence key: typed in, or asked of a licence server. */
public enum DialogMode {
	ENTER_KEY, QUERY_SERVER
}
