/*
 * Callback pair for a filter bar: one method for a new criterion chain, one for a cleared filter.
 */
package unnamed;

import java.util.EventListener;

/** Is told when a filter bar's filter changes or is cleared. */
public interface FilterListener extends EventListener {

	void onFilterChanged(FilterEvent event);

	void onFilterReset(FilterEvent event);
}
