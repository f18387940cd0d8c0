/*
 * Plain holder of the four header fields; SIZE counts their bytes as 4 + 4 + 8 + 8 = 24.
 */
package unnamed;

/** The binary header in front of a model file's XML content. */
public class FileHeader {

	/** Bytes the header takes at the start of the file: two ints and two longs. */
	public static final int SIZE = 24;

	public int writeMode;
	public int writeFlags;
	public long contentSize;
	public long fileSize;
}
