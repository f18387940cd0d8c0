/*
 * Editions, each with two spellings: label() builds a message key, and getLabel() returns the
 * constant's name.
 */
package unnamed;

/** The edition of the program that a licence or catalog grants. */
public enum EdfMode {
	UNDEFINED, EDFSTANDARD, EDFAVANCEE, DISCOVERPLUS, STANDARD, EXPERT;

	/** The message key of the edition's name. */
	public String label() {
		// Example: EXPERT gives "edition.expert".
		return "edition." + name().toLowerCase();
	}

	/** The edition's name as the feature matrix and its command line spell it. */
	public String getLabel() {
		return name();
	}
}
