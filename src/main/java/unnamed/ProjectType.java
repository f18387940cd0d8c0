/*
 * Project kinds, with display names looked up as projectType plus the lowercase constant, such as
 * projectType.review.
 */
package unnamed;

/** The kind of a published project; NONE for a project not typed yet. */
public enum ProjectType {
	NONE, PRESENTATION, TRAINING, REVIEW;

	public String getDisplayName() {
		return Messages2.get("projectType." + name().toLowerCase());
	}
}
