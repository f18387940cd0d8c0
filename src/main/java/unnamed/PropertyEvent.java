/*
 * A property map type that adds no members of its own; it names the set of properties an edit
 * changed.
 */
package unnamed;

/** The properties that an edit changed. */
public class PropertyEvent extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
