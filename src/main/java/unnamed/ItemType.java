package unnamed;

import geometry.Vector2;

/** The axis convention of the scene's items. */
public class ItemType {

	private final boolean swapYZ;

	public ItemType(boolean swapYZ) {
		this.swapYZ = swapYZ;
	}

	/** Maps a vector between the view axes and the item axes. */
	public Vector2 transform(Vector2 vector, boolean toItem) {
		return swapYZ ? new Vector2(vector.x, vector.z, vector.y) : new Vector2(vector.x, vector.y, vector.z);
	}
}
