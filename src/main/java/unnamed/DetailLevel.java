package unnamed;

/** How much detail the editor's view shows. */
public enum DetailLevel {
	VERY_LOW, LOW, MEDIUM, HIGH
}
