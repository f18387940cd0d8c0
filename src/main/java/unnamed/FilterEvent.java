/*
 * Wraps a filter bar's data map and finds the criterion chain by scanning its values, so the key
 * the chain is stored under does not matter.
 */
package unnamed;

/** A change of a filter bar: its data hold the criterion chain (none when the filter was cleared). */
public class FilterEvent {

	private final PropertyMap data;

	public FilterEvent(PropertyMap data) {
		this.data = data;
	}

	/** The criterion chain of the event, or null. */
	public CriterionChain getChain() {
		// A null map or one without a chain gives null; with several chains, the first in
		// iteration order wins.
		if (data != null) {
			for (Object value : data.values()) {
				if (value instanceof CriterionChain) {
					return (CriterionChain) value;
				}
			}
		}
		return null;
	}
}
