package unnamed;

/** A target of a process: a named document with its processing flags; one target of a factory is active. */
public class ColorCapableTarget {

	private final ComponentFactory factory;
	private final String name;
	private final String category;
	private final long id;
	private final PropertyMap flags;
	private final Document document = new Document();
	private boolean active;

	ColorCapableTarget(ComponentFactory factory, String name, String category, long id, PropertyMap flags) {
		this.factory = factory;
		this.name = name;
		this.category = category;
		this.id = id;
		this.flags = flags;
	}

	public Document getDocument() {
		return document;
	}

	public void activate() {
		factory.deactivateAll();
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public long getId() {
		return id;
	}

	public PropertyMap getFlags() {
		return flags;
	}
}
