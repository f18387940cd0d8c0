/*
 * Describes a change of a model node for ModelListeners, with a kind, a relevance flag and a
 * consumed flag that is its only mutable state. The node constructor uses the node as the source
 * as well. The other constructor takes any source, keeps the node only when the source is a
 * FileNode, and always reports a relevant structure change.
 */
package unnamed;

/** A change of a model node, sent to the {@link ModelListener}s; a listener may consume it. */
public class ChangeEvent2 {

	private final Object source;
	private final FileNode node;
	private final ChangeType2 changeType;
	private final boolean relevant;
	/**
	 * Starts false; once consume sets it, it stays set, so later listeners can see that an earlier
	 * one handled the change.
	 */
	private boolean consumed;

	public ChangeEvent2(FileNode node, ChangeType2 changeType, boolean relevant) {
		this.source = node;
		this.node = node;
		this.changeType = changeType;
		this.relevant = relevant;
	}

	/** A change of the given source's model, told as a structure change. */
	public ChangeEvent2(Object source) {
		this.source = source;
		this.node = source instanceof FileNode ? (FileNode) source : null;
		this.changeType = ChangeType2.STRUCTURE_MODIFIED;
		this.relevant = true;
	}

	public FileNode getNode() {
		return node;
	}

	public Object getSource() {
		return source;
	}

	public ChangeType2 getChangeType() {
		return changeType;
	}

	public boolean isRelevant() {
		return relevant;
	}

	public boolean isConsumed() {
		return consumed;
	}

	public void consume() {
		consumed = true;
	}
}
