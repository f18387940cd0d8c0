/*
 * A single accessor through which a container reaches the Viewable it shows.
 */
package unnamed;

/** Something that shows a viewable. */
public interface ViewableProvider {

	Viewable getViewable();
}
