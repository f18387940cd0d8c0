/*
 * Immutable pair of a person's name and the owning profile, both set by the constructor.
 */
package unnamed;

/** A reference to a person of a report row: its name and its owner's profile. */
public class HeroRef {

	private final Profile owner;
	private final String name;

	public HeroRef(Profile owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public Profile getOwner() {
		return owner;
	}

	public String getName() {
		return name;
	}
}
