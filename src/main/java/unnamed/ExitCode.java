/*
 * Reordering or inserting constants changes the exit statuses; FAILED, for example, is ordinal 4.
 */
package unnamed;

/** How a run of the program ends; the ordinal is the process exit status, SUCCESS first. */
public enum ExitCode {
	SUCCESS, USER_ABORT, LICENCE_REJECTED, NOTALLOAWED_BYADMIN, FAILED, NO_PROJECT, PROJECT_SECURITY, DUPLICATE_PROJECT
}
