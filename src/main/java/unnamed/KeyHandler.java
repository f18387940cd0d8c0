/*
 * Single-method callback that KeyManager offers each key event to.
 */
package unnamed;

import java.awt.event.KeyEvent;

/** Takes part in the key handling of the running context; true claims the key event. */
public interface KeyHandler {

	boolean handleKey(KeyEvent event);
}
