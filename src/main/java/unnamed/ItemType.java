package unnamed;

/** The type of an item: its definition (with an id) and the group it belongs to (with a number). */
public class ItemType {

	private final Definition definition;
	private final Group group;

	public ItemType(int definitionId, int groupNumber) {
		this.definition = new Definition(definitionId);
		this.group = new Group(groupNumber);
	}

	public Definition getDefinition() {
		return definition;
	}

	public Group getGroup() {
		return group;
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
