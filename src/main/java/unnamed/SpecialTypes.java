package unnamed;

/** The model formats the program reads itself. */
public enum SpecialTypes {
	OBJ, MSZ, RVM
}
