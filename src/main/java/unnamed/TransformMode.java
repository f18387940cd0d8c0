package unnamed;

/** What a transform step does: move, rotate, or nothing. */
public enum TransformMode {
	TRANSLATE, ROTATE, DEFAULT
}
