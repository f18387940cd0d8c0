/*
 * An immutable event that pairs what changed with the key of the node it concerns; listeners
 * receive it through onNodeEvent.
 */
package unnamed;

/** A change of a node of a table (selection, hover, view), naming the node by its key. */
public class NodeEvent {

	private final ChangeType changeType;
	private final String key;

	public NodeEvent(ChangeType changeType, String key) {
		this.changeType = changeType;
		this.key = key;
	}

	public ChangeType getChangeType() {
		return changeType;
	}

	public String getKey() {
		return key;
	}
}
