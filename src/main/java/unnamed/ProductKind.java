/*
 * The two licensable products: the application itself or a single project.
 */
package unnamed;

/** The products a licence is for: the application, or one project. */
public enum ProductKind {
	MYSURVEYAPPLICATION, MYSURVEYPROJECT
}
