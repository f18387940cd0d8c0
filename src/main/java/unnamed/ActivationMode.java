/*
 * Two constants only; no values or behaviour are attached to either.
 */
package unnamed;

/** How this copy of the program is activated. */
public enum ActivationMode {
	DISTRIB, LICENSED
}
