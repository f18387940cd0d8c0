package unnamed;

/** What changed in a document. */
public enum ChangeType2 {
	STRUCTURE_MODIFIED
}
