package unnamed;

/** A change of a model node, sent to the {@link ModelListener}s. */
public class ChangeEvent2 {

	private final FileNode node;
	private final ChangeType2 changeType;
	private final boolean relevant;

	public ChangeEvent2(FileNode node, ChangeType2 changeType, boolean relevant) {
		this.node = node;
		this.changeType = changeType;
		this.relevant = relevant;
	}

	public FileNode getNode() {
		return node;
	}

	public ChangeType2 getChangeType() {
		return changeType;
	}

	public boolean isRelevant() {
		return relevant;
	}
}
