/*
 * Always reports the DISTRIB activation mode; the method reads no state and the class has no
 * setter.
 */
package unnamed;

/**
 * The edition check. It stays in force: this copy is the distributed edition, and only an activated
 * session, which the licence gates grant, lifts its limits.
 */
public final class EditionChecker {

	private EditionChecker() {
	}

	public static ActivationMode getActivationMode() {
		return ActivationMode.DISTRIB;
	}
}
