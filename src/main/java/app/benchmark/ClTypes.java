/*
 * The byte sizes let buffer and local-memory sizes be computed from element counts; for example,
 * 10 uchars take 10 bytes.
 */
package app.benchmark;

/** The OpenCL element types of the benchmark's buffers, with their size in bytes. */
public enum ClTypes {
	CL_INT(4), CL_FLOAT(4), CL_UCHAR(1);

	private final int size;

	ClTypes(int size) {
		this.size = size;
	}

	public int size() {
		return size;
	}
}
