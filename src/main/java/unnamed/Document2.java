/*
 * A document holds a root DataNode named after it, a change notifier, a target created on first
 * use, a parent and its children, and a model transform with a store of its committed placement.
 * create and resolve build child documents and link both trees: each child joins its parent's
 * children, and its target hangs under a parent target. getSession falls back along the parent
 * chain when a document has no session of its own. applyTransform composes a transform onto a
 * stored placement, updates the model and can fire MATRIX_MODIFIED.
 */
package unnamed;

/** A document of a session: a tree of nodes under its root, and the notifier of its changes. */
public class Document2 {

	private final DataNode root;
	private final ChangeNotifier changeNotifier = new ChangeNotifier();

	public Document2(String name) {
		root = new DataNode(name);
	}

	public DataNode getRoot() {
		return root;
	}

	public ChangeNotifier getChangeNotifier() {
		return changeNotifier;
	}

	private ColorCapableTarget target;
	private Session session;
	private Document2 parent;
	/**
	 * Child documents in insertion order; create and resolve append here, and resolve removes the
	 * last name's match when it replaces it.
	 */
	private final java.util.List<Document2> children = new java.util.ArrayList<>();

	public String getName() {
		return root.getName();
	}

	/** The target that holds the document's items. */
	public synchronized ColorCapableTarget getTarget() {
		// Made on the first call and named after the root; the method is synchronized so that
		// concurrent first calls still share one target.
		if (target == null) {
			target = new ColorCapableTarget();
			target.setName(getName());
		}
		return target;
	}

	public Session getSession() {
		// The document's own session wins; otherwise the parent is asked, recursively, so only the
		// top document needs one. The result is null when neither this document nor any ancestor
		// has a session.
		return session != null || parent == null ? session : parent.getSession();
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public java.util.List<Document2> getChildren() {
		return children;
	}

	/**
	 * A document of a loaded page, under its parent document: its target is named as the page, coloured with the
	 * default colour, and hangs under the given parent target, else under the parent document's target. The format
	 * values go into the target's attributes.
	 */
	public static Document2 create(ColorCapableTarget parent, PropertyMap formatInfo, AppContext3 store, String name,
			Object data, java.awt.Color defaultColor, Document2 parentDocument, boolean load, boolean submit,
			MessageSink report) {
		Document2 document = new Document2(name);
		document.parent = parentDocument;
		// parentDocument must be non-null, or this throws NullPointerException. Names are not
		// checked, so create can add siblings with the same name.
		parentDocument.children.add(document);
		ColorCapableTarget target = document.getTarget();
		// An explicit parent target takes precedence; otherwise the new target hangs under the
		// parent document's target, matching the document tree.
		target.setParent(parent != null ? parent : parentDocument.getTarget());
		if (defaultColor != null) {
			target.setColor(defaultColor);
		}
		if (formatInfo != null) {
			// Format values are set before data, so the data argument is always applied last.
			formatInfo.forEach(target::setAttribute);
		}
		if (data != null) {
			target.setAttribute("data", data);
		}
		report.info("page " + name);
		return document;
	}

	/** The target that owns the document: its own target. */
	public ColorCapableTarget getOwner() {
		return getTarget();
	}

	/** The notifier of the document's changes. */
	public ChangeNotifier getChangeSupport() {
		return getChangeNotifier();
	}

	/**
	 * The document down the path of names under this one; with create, the missing ones are made (a name already
	 * there is used; without useExisting, a new last document replaces the one there).
	 */
	public Document2 resolve(String[] names, boolean create, boolean useExisting, boolean notify, boolean own) {
		// An empty names array returns this document itself.
		Document2 current = this;
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			Document2 next = null;
			// When several children share the name, the loop keeps the last match.
			for (Document2 child : current.children) {
				if (name.equals(child.getName())) {
					next = child;
				}
			}
			// Only the final name can be replaced, and only when create is set and useExisting is
			// not; intermediate names are always reused. Example: resolve({"a","b"}, true, false,
			// ...) reuses a, drops the existing b and adds a new b.
			if (next != null && create && !useExisting && i == names.length - 1) {
				current.children.remove(next);
				next = null;
			}
			if (next == null) {
				// Without create, a missing name ends the walk with null rather than a partial
				// result.
				if (!create) {
					return null;
				}
				next = new Document2(name);
				next.parent = current;
				// A new document's target hangs under the current document's target, so the target
				// tree matches the document tree.
				next.getTarget().setParent(current.getTarget());
				current.children.add(next);
			}
			current = next;
		}
		return current;
	}

	/** The placement of the document's model, and the store of its last committed placement. */
	private final Model model = new Model();
	/**
	 * This relies on model being declared above, so the initial store holds the identity
	 * transform.
	 */
	private PropertyStore propertyStore = Model.store(model.transform);

	public Model getModel() {
		return model;
	}

	public PropertyStore getPropertyStore() {
		return propertyStore;
	}

	/**
	 * Places the model by a transform applied to the placement the store holds. With keep, that placement becomes the
	 * document's store (a new baseline); else the given store stays the document's.
	 */
	public void applyTransform(geometry.Matrix4 transform, PropertyStore base, boolean notify, boolean undo, boolean repaint, boolean keep) {
		// The transform is post-multiplied onto a copy of the stored placement, not the current
		// model, so repeated calls with the same base do not accumulate. Example: a base
		// translated by (1,0,0) and a transform translating by (0,2,0) place the model at (1,2,0)
		// on every call. base must hold a Matrix4 under TRANSFORM.
		geometry.Matrix4 placed = new geometry.Matrix4((geometry.Matrix4) base.get(Model.TRANSFORM));
		placed.mul(transform);
		model.transform.set(placed);
		// With keep, the new placement becomes the baseline for later calls; otherwise later calls
		// still build on base.
		propertyStore = keep ? Model.store(placed) : base;
		if (notify) {
			// Only notify decides whether the event fires; listeners receive the composed matrix.
			changeNotifier.fireChange(ChangeType2.MATRIX_MODIFIED, this, false, placed);
		}
	}

	/** The model of a document: its transform, whose translation is its position. */
	public static class Model {
		static final String TRANSFORM = "transform";
		/**
		 * Kept private; getTransform returns a new Matrix4 built from it rather than this object.
		 */
		private final geometry.Matrix4 transform = new geometry.Matrix4();

		Model() {
			transform.setIdentity();
		}

		public geometry.Matrix4 getTransform() {
			return new geometry.Matrix4(transform);
		}

		public geometry.Vector32 getPosition() {
			// m03, m13 and m23 form the last column of the 4x4 affine matrix, which holds the
			// translation.
			return new geometry.Vector32(transform.m03, transform.m13, transform.m23);
		}

		static PropertyStore store(geometry.Matrix4 transform) {
			PropertyStore store = new PropertyStore();
			// A new Matrix4 is stored, so the store never holds the model's own matrix object.
			store.put(TRANSFORM, new geometry.Matrix4(transform));
			return store;
		}
	}
}
