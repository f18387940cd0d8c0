package unnamed;

/** The point a transform refers to. */
public enum Anchor {
	PIVOT, CENTER, ORIGIN
}
