/*
 * Carries the name of the group that a change concerns.
 */
package unnamed;

/** A change of a group of nodes. */
public class GroupEvent {

	private final String group;

	public GroupEvent(String group) {
		this.group = group;
	}

}
