/*
 * Holds the import results until process applies them to the root target in one pass. That pass
 * transforms every item, tags the format, attaches the root to the document, records the labels
 * and assets, and stores the stream bytes in the model settings.
 */
package unnamed;

import java.util.List;

import geometry.Vector3;

/**
 * Finishes an imported model: its items are scaled and moved by the options, it is named as its format and hung under
 * the document's target, its labels and assets noted, and its stream kept with it.
 */
public class ModelProcessor {

	private final ColorCapableTarget root;
	private final SpecialTypes format;
	private final Document2 document;
	private final double scale;
	private final Vector3 offset;
	private final byte[] data;
	private final List<String> labels;
	private final List<String> assets;

	public ModelProcessor(ColorCapableTarget root, Object parent, SpecialTypes format, boolean merge, boolean strict,
			boolean notify, double ratio, boolean flatten, Document2 document, Object flags, double scale, Vector3 offset,
			byte[] data, boolean keep, List<String> labels, List<String> assets, Object listener) {
		this.root = root;
		this.format = format;
		this.document = document;
		this.scale = scale;
		this.offset = offset;
		this.data = data;
		this.labels = labels;
		this.assets = assets;
	}

	public void process() {
		geometry.Matrix4 transform = Arrays2.createMatrix();
		// The scale is set before the offset, and the one matrix is applied to every item of the
		// root.
		transform.setScale(scale);
		if (offset != null) {
			transform.setTranslation(offset);
		}
		for (Item item : root.getItems()) {
			item.applyTransform(transform);
		}
		root.setAttribute("format", format.getName());
		// An existing parent is kept; only a root without a parent is hung under the document's
		// target.
		if (document != null && root.getParent() == null) {
			root.setParent(document.getTarget());
		}
		root.setAttribute("labels", labels);
		root.setAttribute("assets", assets);
		// Settings are created on demand so that the stream bytes always have somewhere to go.
		if (root.getSettings() == null) {
			root.setSettings(new ModelSettings());
		}
		root.getSettings().data = data;
	}
}
