/*
 * Publication stages, with display names looked up under keys such as projectState.design.
 */
package unnamed;

/** Where a project is on its way to publication. */
public enum ProjectState {
	DESIGN, COMPILED, PUBLISHED;

	public String getDisplayName() {
		return Messages2.get("projectState." + name().toLowerCase());
	}
}
