/*
 * Lists the kinds of message the context can show, each carrying the JOptionPane message-type
 * constant that a dialog of that kind is given.
 */
package unnamed;

import javax.swing.JOptionPane;

/** The kind of a message the context shows, with its option-pane message type. */
public enum MessageType {
	INFO(JOptionPane.INFORMATION_MESSAGE), WARNING(JOptionPane.WARNING_MESSAGE), ERROR(JOptionPane.ERROR_MESSAGE),
	QUESTION(JOptionPane.QUESTION_MESSAGE);

	private final int paneType;

	MessageType(int paneType) {
		this.paneType = paneType;
	}

	public int getPaneType() {
		return paneType;
	}
}
