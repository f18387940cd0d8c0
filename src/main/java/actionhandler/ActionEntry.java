/*
 * Holds an action's fixed name and its current key stroke. The key starts as the default given to
 * the constructor, and setKey later replaces it with whatever is passed in.
 */
package actionhandler;

import javax.swing.KeyStroke;

/** An action of the program and the key that starts it. */
public class ActionEntry {

	private final String name;
	private KeyStroke key;

	public ActionEntry(String name, KeyStroke defaultKey) {
		this.name = name;
		this.key = defaultKey;
	}

	/** The action's name, a message key. */
	public String getName() {
		return name;
	}

	public KeyStroke getKey() {
		return key;
	}

	public void setKey(KeyStroke key) {
		this.key = key;
	}

}
