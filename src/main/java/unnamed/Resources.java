/*
 * Looks icons up through IconLoader, passing the folder's text, or null when there is no folder.
 */
package unnamed;

import javax.swing.Icon;

/** The context's resources: icons by folder and name. */
public class Resources {

	public Icon lookup(Object folder, String name) {
		return IconLoader.load(folder == null ? null : folder.toString(), name, 0);
	}
}
