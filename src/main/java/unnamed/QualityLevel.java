/*
 * Four rendering quality steps, lowest first; matches compares by identity.
 */
package unnamed;

/** The rendering quality of the machine. */
public enum QualityLevel {
	VERY_LOW, LOW, MEDIUM, HIGH;

	public boolean matches(QualityLevel other) {
		return this == other;
	}
}
