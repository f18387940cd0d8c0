package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the object model: a type and a name, properties and attributes, flags, the value texts and value
 * statuses that its checks give (looked up by {@link ResourceKey} keys), and its calculation state.
 */
public class FileNode implements Item {

	/** The option presets of the configuration: their keys, labels, and the key of the default one. */
	public static String[] optionKeys;
	public static String[] optionLabels;
	public static String defaultOptionKey;

	private final String type;
	private final String name;
	private String displayName;
	private final PropertyMap properties = new PropertyMap();
	private final PropertyMap attributes = new PropertyMap();
	private final Map<String, String> valueTexts = new HashMap<>();
	private final Map<String, Integer> valueStatuses = new HashMap<>();
	private final List<FileNode> children = new ArrayList<>();
	private FileNode parent;
	private Session session;
	private byte flags;
	private double value;
	private Date modified;
	private boolean pending = true;
	private boolean processed;
	private PropertyMap savedState;

	public FileNode(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return type;
	}

	public String getKind() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getPrimaryValue() {
		return name;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return getDisplayName();
	}

	public String getLabel() {
		return getPrimaryLabel();
	}

	/** The label the primary tolerance tables are looked up by: the name attribute, else the name. */
	public String getPrimaryLabel() {
		Object label = attributes.get("name");
		return label != null ? label.toString() : name;
	}

	/** The label the secondary tolerance tables are looked up by: the display name. */
	public String getSecondaryLabel() {
		return getDisplayName();
	}

	public String getUnitLabel(String key) {
		Object unit = attributes.get(key);
		return unit != null ? unit.toString() : "";
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public java.util.Set<String> getPropertyKeys() {
		return properties.keySet();
	}

	public void setProperty(String key, Object newValue) {
		properties.put(key, newValue);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object newValue) {
		attributes.put(key, newValue);
	}

	public double getValue() {
		return value;
	}

	public double getRawValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	/** Sets the text and status (1 ok, 0 failed, -1 none) of one checked value. */
	public void setValueText(String key, String text, int status) {
		valueTexts.put(key, text);
		valueStatuses.put(key, status);
	}

	public String getValueText(String key) {
		return valueTexts.getOrDefault(key, "");
	}

	public int getValueStatus(String key) {
		return valueStatuses.getOrDefault(key, -1);
	}

	public boolean hasFlag(byte flag) {
		return (flags & flag) != 0;
	}

	public void setFlag(byte flag, boolean on) {
		flags = (byte) (on ? flags | flag : flags & ~flag);
	}

	/** Shown in a 3-D view (flag 1). */
	public boolean isDisplayed() {
		return hasFlag((byte) 1);
	}

	public void addChild(FileNode child) {
		child.parent = this;
		children.add(child);
	}

	public List<FileNode> getChildren() {
		return children;
	}

	public boolean hasSubItems() {
		return !children.isEmpty();
	}

	public int getEngineCount() {
		int count = 0;
		for (FileNode child : children) {
			if (child instanceof EngineNode) {
				count++;
			}
		}
		return count;
	}

	/** How many direct children are of the given type: 1 for some, 0 for none. */
	public int getCount(String childType) {
		for (FileNode child : children) {
			if (childType != null && childType.equals(child.getType())) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public Item getParentItem() {
		return parent;
	}

	@Override
	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	/** Recalculates the node when it is pending; true when its values changed. */
	public boolean update() {
		if (!pending && processed) {
			return false;
		}
		processed = true;
		pending = false;
		modified = new Date();
		return true;
	}

	/** Takes the given initial state into the properties, keeping the former ones as a backup when asked. */
	public void applyState(PropertyMap initialState, boolean backup) {
		if (backup) {
			savedState = new PropertyMap();
			savedState.putAll(properties);
		}
		if (initialState != null) {
			properties.putAll(initialState);
		}
		pending = true;
	}

	public PropertyMap getSavedState() {
		return savedState;
	}

	public void clearCache() {
		valueTexts.clear();
		valueStatuses.clear();
	}

	public boolean isProcessed() {
		return processed;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public Date getModified() {
		return modified;
	}

	public void setModified(Date date, boolean processed) {
		this.modified = date;
		this.processed = processed;
	}

	/** Active in a view mode once calculated and not pending. */
	public boolean isActive(int viewMode) {
		return processed && !pending;
	}

	/** 1 while a calculation is pending, else 0. */
	public int getMode() {
		return pending ? 1 : 0;
	}

	/** 1 when calculated, else 0. */
	public int getState() {
		return processed ? 1 : 0;
	}

	/** 1 when every value status is ok, 0 when one failed, -1 with none. */
	public int getLevel(int viewMode) {
		if (valueStatuses.isEmpty()) {
			return -1;
		}
		return valueStatuses.containsValue(0) ? 0 : 1;
	}

	/** Tells the model listeners of the running context about a change of this node. */
	public void notifyChange(ChangeType2 changeType, boolean relevant) {
		AppContext3.getEventBus().post(new ChangeEvent2(this, changeType, relevant));
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
