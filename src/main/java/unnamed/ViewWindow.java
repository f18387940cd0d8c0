/*
 * Keeps one list of nodes for each view kind in an EnumMap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** A window of views: its view nodes by kind. */
public class ViewWindow {

	private final Map<ViewType, List<AudioDevice>> nodes = new EnumMap<>(ViewType.class);

	public List<AudioDevice> getNodes(ViewType type) {
		// Creates and stores an empty list on first request, so the result is never null and
		// changes made to it stay in the map.
		return nodes.computeIfAbsent(type, t -> new ArrayList<>());
	}
}
