/*
 * Process-wide singleton that maps node classes to their style layers; forEachLayer finds the
 * layers of a node, and lookup turns a layer's key into a RegistryLookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** The registry of the program's items: the style layers of each kind of node, and the key that edits each layer. */
public class ItemRegistry {

	private static final ItemRegistry INSTANCE = new ItemRegistry();
	/**
	 * Kept in insertion order, so layers reach a consumer in the order their node kinds were
	 * registered.
	 */
	private final Map<Class<?>, List<LayerNode>> layers = new LinkedHashMap<>();
	private int debugLevel;

	public static ItemRegistry getInstance() {
		return INSTANCE;
	}

	public static ItemRegistry getDefault() {
		return INSTANCE;
	}

	public int getDebugLevel() {
		return debugLevel;
	}

	/** Hands each layer of the node to the consumer; false where the node has none. */
	public boolean forEachLayer(Consumer<Layer> consumer, ExpressionNode node) {
		List<LayerNode> found = new ArrayList<>();
		synchronized (this) {
			layers.forEach((kind, list) -> {
				// Matches by isInstance, so a node also gets the layers registered for its
				// superclasses and interfaces.
				if (kind.isInstance(node)) {
					found.addAll(list);
				}
			});
		}
		// The consumer runs after the lock is released, so it may call back into the registry
		// without holding up other threads.
		found.forEach(consumer);
		return !found.isEmpty();
	}

	public static RegistryLookup lookup(LayerNode layer, ExpressionNode node) {
		// A null layer gives null instead of a lookup.
		return layer == null ? null : new RegistryLookup(layer.getItemType());
	}
}
