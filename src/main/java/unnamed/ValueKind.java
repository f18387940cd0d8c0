package unnamed;

/** The kind of value an editor holds. */
public enum ValueKind {
	POSITION3
}
