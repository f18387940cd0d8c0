/*
 * Immutable snapshot of an item for a toolbar: axis, type, file name, a byte of flags and a
 * summary; fullView and supported start true.
 */
package unnamed;

import geometry.Vector3;

/** The state of the item a toolbar shows: its axis, type, file, flags and summary. */
public class ItemState {

	private final Vector3 axis;
	private final String type;
	private final String fileName;
	private final byte flags;
	private final String summary;
	private boolean fullView = true;
	private boolean supported = true;

	public ItemState(Vector3 axis, String type, String fileName, byte flags, String summary) {
		this.axis = axis;
		this.type = type;
		this.fileName = fileName;
		this.flags = flags;
		this.summary = summary;
	}

	public Vector3 getAxis() {
		return axis;
	}

	public String getType() {
		return type;
	}

	public String getFileName() {
		return fileName;
	}

	/** Whether all the bits of the flag are set. */
	public boolean hasFlag(byte flag) {
		// For example, with flags 0b0101, flag 0b0100 gives true and flag 0b0110 gives false; a
		// flag of 0 always gives true.
		return (flags & flag) == flag;
	}

	public String getSummary() {
		return summary;
	}

	public boolean isFullView() {
		return fullView;
	}

	public boolean isSupported() {
		return supported;
	}

}
