package unnamed;

/** What a texture slot holds: a colour image or a mask. */
public enum SlotKind {
	/**
	 * Declared order gives COLOR ordinal 0 and MASK ordinal 1.
	 */
	COLOR, MASK
}
