package unnamed;

/** The edition of the program that a licence or catalog grants. */
public enum EdfMode {
	UNDEFINED, EDFSTANDARD, EDFAVANCEE;

	/** The message key of the edition's name. */
	public String label() {
		return "edition." + name().toLowerCase();
	}
}
