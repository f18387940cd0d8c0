/*
 * A plain mutable holder; ModelProcessor creates one on demand and fills in the stream bytes.
 */
package unnamed;

/** The conversion data kept with an imported model: its name, the model stream, and the converter's counts and flag. */
public class ModelSettings {
	public String name;
	public byte[] data;
	public int primary;
	public int secondary;
	public boolean flag;
}
