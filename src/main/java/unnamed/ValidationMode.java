/*
 * Three constants with no fields or methods; their declared order fixes their ordinal values.
 */
package unnamed;

/** How documents are checked in: freely, with an optional validation, or only through a validation. */
public enum ValidationMode {
	DEFAULT, VALIDATION, MANDATORYVALIDATION
}
