/*
 * Declares one method that loads content from the folders the given settings name.
 */
package unnamed;

/** Something that loads its content from the folders the settings name. */
public interface Source {

	void loadFromSource(Settings settings);
}
