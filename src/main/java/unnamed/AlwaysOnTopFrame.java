/*
 * Builds a frame whose action commands are forwarded unchanged to its AppHost2 controller and
 * whose key events are ignored. Closing is left entirely to a WindowCloser listener. A static
 * initializer prepares a warning text and a shared Defaults instance. The static
 * refreshAlwaysOnTop helper pulses a window's always-on-top state and logs that warning in every
 * case except one.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

public class AlwaysOnTopFrame extends JFrame implements ActionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	AppHost2 controller;

    /**
     * Shared by all instances and created once in the static initializer, after warningMessage has
     * been assigned.
     */
    static Defaults resources;
    private final static String warningMessage;
    static {
        warningMessage = decode("");

        resources = new Defaults();
    }

    // XOR-decodes the encoded warning text
    private static String decode(String text) {
        // Each character is XORed with 33 ^ key, where the key cycles through seven values by
        // index mod 7. Because XOR undoes itself, running the result through again restores the
        // input. The output is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 122;
                break;
            case 1:
                key = 12;
                break;
            case 2:
                key = 20;
                break;
            case 3:
                key = 103;
                break;
            case 4:
                key = 100;
                break;
            case 5:
                key = 98;
                break;
            default:
                key = 116;
            }
            chars[i] = (char) (chars[i] ^ (33 ^ key));
        }
        return new String(chars).intern();
    }


	public AlwaysOnTopFrame(AppHost2 appHost2, String title) {

		// Both trackers are attached before the controller field is set, and ComponentTracker
		// receives appHost2 directly rather than reading the field.
		addComponentListener(new ComponentTracker(this, appHost2));

		addWindowFocusListener(new WindowFocusTracker(this));

		setTitle(title);
		controller = appHost2;

		// Add listener
		installWindowListener();

		// Set icon
		setIconImage(Toolkit.getDefaultToolkit().getImage(Defaults.getIconUrl()));

		// The frame does not close on its own, so closing depends on the WindowCloser added by
		// installWindowListener.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Toggles the always-on-top mode of the given window on and off.
	 */
	public static void refreshAlwaysOnTop(JFrame window) {

		// Switching always-on-top on and then off raises the window without leaving it pinned. The
		// method returns quietly only when that is supported and getFlags returns null; otherwise
		// the warning is logged.
		String[] flags = AppHost2.getFlags();
		if (window.isAlwaysOnTopSupported()) {
			window.setAlwaysOnTop(true);
			window.setAlwaysOnTop(false);
			if (flags == null) {
				return;
			}
		}

		Log.logger.warn(warningMessage);
	}


	private void installWindowListener() {

		addWindowListener(new WindowCloser(this));
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// The command string goes through as is, including a null command.
		controller.handleCommand(command);
	}


	/**
	 * The three key callbacks do nothing, so registering this frame as a key listener has no
	 * effect.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

}
