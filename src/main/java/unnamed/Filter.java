package unnamed;

import java.awt.Color;

import geometry.Position2;

/** The view context in which the scene's objects are drawn and picked; its colour lookups go through SelectionAppearances. */
public class Filter {

	private final String id;

	public Filter(String id) {
		this.id = id;
	}

	/** The id of the view, by which a node keeps its per-view style. */
	public String getId() {
		return id;
	}

	/** The fixed colour of a style in the given selection state. */
	public static Position2 appearance(SelectionState state, String key, Color color, Filter filter) {
		return SelectionAppearances.fixedVectorFor(state, key, color);
	}
}
