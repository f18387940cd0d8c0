package unnamed;

/** Where the values of a level come from. */
public enum SourceKind {
	ORIG, Z
}
