/*
 * Orders the detail levels from NONE to HIGH and ties each to a SourceKind: only HIGH uses Z, and
 * all others use ORIG.
 */
package unnamed;

/** How much detail the views and the editor's view show. */
public enum DetailLevel {
	NONE(SourceKind.ORIG), VERY_LOW(SourceKind.ORIG), LOW(SourceKind.ORIG), MEDIUM(SourceKind.ORIG), HIGH(SourceKind.Z);

	private final SourceKind kind;

	DetailLevel(SourceKind kind) {
		this.kind = kind;
	}

	public boolean matches(DetailLevel other) {
		// Compares constants for identity only, so no level matches another.
		return this == other;
	}

	/** The kind the level starts from. */
	public SourceKind getBaseKind() {
		// Always ORIG, whatever kind the level itself has.
		return SourceKind.ORIG;
	}

	public SourceKind getKind() {
		return kind;
	}
}
