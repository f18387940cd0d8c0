/*
 * Two getters, one for a tab's title, one for its tooltip.
 */
package unnamed;

/** What a tab shows: its title and tooltip. */
public interface TabContent {

	String getTitle();

	String getTooltip();
}
