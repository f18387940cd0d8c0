package unnamed;

/** A key of an option sheet or option source: an option, property or style of a node. */
public interface ItemType2 {

	/** What the sheet knows of the key's value. */
	final class Info {
		private final PipeSizes size;

		public Info(PipeSizes size) {
			this.size = size;
		}

		/** The kind of sized value, or null where the value is not a number. */
		public PipeSizes getSize() {
			return size;
		}
	}

	/** This key as the given type, or null where it is not one. */
	default <T> T unwrap(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	/** What the sheet knows of the key's value: by default, that it is not a number. */
	default Info getInfo() {
		return new Info(null);
	}

	String name();

	/** The key's label. */
	default Messages getLabel() {
		return new Messages(name());
	}
}
