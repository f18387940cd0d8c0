/*
 * Three model formats, each with fixed flags for interpreting, units and copying, reported through
 * ImportFormat. Extension checks build a FileType from the lower-cased constant name.
 */
package unnamed;

import java.io.File;

/** The model formats the program reads itself: Wavefront OBJ, the program's MSZ model stream, and RVM. */
public enum SpecialTypes implements ImportFormat {
	/**
	 * Flags in the order interpret, units, copy: OBJ and RVM have all three true, MSZ all three
	 * false.
	 */
	OBJ(true, true, true), MSZ(false, false, false), RVM(true, true, true);

	private final boolean interpret;
	private final boolean units;
	private final boolean copy;

	SpecialTypes(boolean interpret, boolean units, boolean copy) {
		this.interpret = interpret;
		this.units = units;
		this.copy = copy;
	}

	/** The extension of the format's files, with its dot. */
	public FileType getFileType() {
		// OBJ gives a type built from "obj"; a new FileType is made on every call.
		return new FileType(name().toLowerCase());
	}

	/** Whether a file is of this format, by its extension. */
	public boolean matches(File file) {
		return getFileType().accepts(file);
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public boolean canInterpret() {
		return interpret;
	}

	/** A user-defined coordinate format applies to the files whose lengths have units. */
	@Override
	public boolean acceptsUserDefinedFormat(File file) {
		// The file is ignored; the answer is the units flag alone, so OBJ and RVM accept, MSZ
		// never does.
		return units;
	}

	@Override
	public boolean usesUnits() {
		return units;
	}

	@Override
	public boolean canCopy() {
		return copy;
	}
}
