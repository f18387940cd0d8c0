package unnamed;

/** The image layers of a record's texture; each base slot has an alternate variant (e.g. another exposure). */
public enum TextureSlot {
	DEFAULT(SlotKind.COLOR, false), DEFAULT_ALTERNATE(SlotKind.COLOR, true), PANORAMA(SlotKind.COLOR, false),
	PANORAMA_ALTERNATE(SlotKind.COLOR, true), MASK(SlotKind.MASK, false), MASK_ALTERNATE(SlotKind.MASK, true);

	private final SlotKind kind;
	private final boolean alternate;

	TextureSlot(SlotKind kind, boolean alternate) {
		this.kind = kind;
		this.alternate = alternate;
	}

	public SlotKind getKind() {
		return kind;
	}

	public boolean isAlternate() {
		return alternate;
	}

	/** This slot's base slot, or its alternate variant. */
	public TextureSlot withAlternate(boolean alternateVariant) {
		TextureSlot base = values()[ordinal() & ~1];
		return alternateVariant ? values()[base.ordinal() + 1] : base;
	}

	public TextureSlot toggleAlternate() {
		return withAlternate(!alternate);
	}

	/** The next base slot, cycling, in the same variant. */
	public TextureSlot next() {
		return values()[(ordinal() + 2) % values().length];
	}
}
