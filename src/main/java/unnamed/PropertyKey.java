/*
 * Keys common to sheets and nodes; getInfo returns a new Info with a null argument on each call.
 */
package unnamed;

/** The keys every option sheet has, and the property keys of a node. */
public enum PropertyKey implements ItemType2 {
	NAME, CREATOR, DATE_CREATED, EXPORT;

	@Override
	public Info getInfo() {
		return new Info(null);
	}
}
