package unnamed;

import geometry.Vector2;

/**
 * The type of an item: its definition (with an id) and the group it belongs to (with a number), and the axis
 * convention of the scene's items of that type.
 */
public class ItemType {

	private final Definition definition;
	private final Group group;
	private final boolean swapYZ;

	public ItemType(int definitionId, int groupNumber) {
		this.definition = new Definition(definitionId);
		this.group = new Group(groupNumber);
		this.swapYZ = false;
	}

	/** The scene's type, with definition and group 0. */
	public ItemType(boolean swapYZ) {
		this.definition = new Definition(0);
		this.group = new Group(0);
		this.swapYZ = swapYZ;
	}

	public Definition getDefinition() {
		return definition;
	}

	public Group getGroup() {
		return group;
	}

	/** Maps a vector between the view axes and the item axes. */
	public Vector2 transform(Vector2 vector, boolean toItem) {
		return swapYZ ? new Vector2(vector.x, vector.z, vector.y) : new Vector2(vector.x, vector.y, vector.z);
	}

	public static class Definition {
		private final int id;

		Definition(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	public static class Group {
		private final int number;

		Group(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}
	}
}
