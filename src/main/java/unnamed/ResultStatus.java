/*
 * Two outcomes a check-in can have: pending or validated.
 */
package unnamed;

/** The outcome of a check-in that a document's status text names. */
public enum ResultStatus {
	Pending, Validated
}
