/*
 * The two licence services the program can work with.
 */
package unnamed;

/** Who issues and activates the licences (the code also calls it LicenseProvider). */
public enum ProviderType {
	LICENSE4J, CRYPTLEX
}
