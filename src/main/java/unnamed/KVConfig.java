/*
 * A PropertyMap subclass with no members of its own apart from serialVersionUID.
 */
package unnamed;

/** A configuration of key/value pairs. */
public class KVConfig extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
