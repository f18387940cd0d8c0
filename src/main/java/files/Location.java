/*
 * FileSystems rejects MEMORY references without searching the classpath.
 */
package files;

/** Where a file reference points: into the application's own package (the classpath) or at text in memory. */
public enum Location {
	APP_PACKAGE, MEMORY
}
