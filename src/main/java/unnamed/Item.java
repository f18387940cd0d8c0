package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import geometry.Bounds;
import geometry.Matrix4;
import lombok.Getter;
import lombok.Setter;

/**
 * An item of the project's model as the item table stores it, and an element of the scene: a placed, paintable
 * selection (a shape) with its types (path steps); the views select and filter it, with its parent item and session;
 * the tool panels read the selected item's index.
 */
@Getter
@Setter
public class Item extends Shape implements SceneItem {
	private long id;
	private String name;
	private long groupId;
	private int classId;
	private String srcLocatorName;
	private int creatorId;
	private String creatorName;
	private Date creationDate = new Date();
	private Date lastModifiedDate;
	private boolean displayedIn3D;
	private boolean displayedInTopView;
	private boolean displayedInPovView;
	private boolean displayedByDefault;
	private boolean pickingContributor;
	private String comments;
	private String hyperlink;
	private boolean commentEditingAllowed;
	private String specificData;
	private String attachedFile;
	private String siteNodePath;
	private Metadata metadata;
	private Session session;

	private final List<Item2> entries = new ArrayList<>();
	private PropertyMap store = new PropertyMap();
	private final Bounds bounds;

	/** A stored item; it has no bounds in the scene. */
	public Item() {
		this(null, null);
	}

	public Item(String name, Bounds bounds) {
		super(name);
		this.name = name;
		this.bounds = bounds;
	}

	@Override
	public String getName() {
		return name;
	}

	public List<Item2> getEntries() {
		return entries;
	}

	@Override
	public PropertyMap getStore() {
		return store;
	}

	@Override
	public void apply(Matrix4 newMatrix, PropertyMap newStore, boolean relative, boolean visible, boolean undo, boolean repaint) {
		getMatrix().set(newMatrix);
		store = newStore;
	}

	@Override
	public Bounds getBounds() {
		return bounds;
	}

	public boolean isSelectable() {
		return true;
	}

	public Item getParentItem() {
		return null;
	}

	/** The item's index; -1 for an item that has none. */
	public int getIndex() {
		return -1;
	}

	/** An item of the scene with its index. */
	public static class Indexed extends Item {

		private final int index;

		public Indexed(String name, int index) {
			super(name, null);
			this.index = index;
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public Item getParentItem() {
			return getParent() instanceof Item parent ? parent : null;
		}

		@Override
		public Session getSession() {
			return App.getSession();
		}
	}
}
