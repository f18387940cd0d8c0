package unnamed;

import java.util.EnumSet;
import java.util.Set;

/** The flags that loaded objects get (hidden, locked ...). */
public class ObjectFlags {

	public enum Flag {
		HIDDEN, LOCKED, SELECTABLE
	}

	private final Set<Flag> flags = EnumSet.noneOf(Flag.class);

	public ObjectFlags set(Flag flag) {
		flags.add(flag);
		return this;
	}

	public boolean has(Flag flag) {
		return flags.contains(flag);
	}
}
