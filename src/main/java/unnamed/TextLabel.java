/*
 * A JLabel whose only addition is setLabelFont, which passes straight on to setFont.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/** A text label of the program's panels. */
public class TextLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public TextLabel(String text) {
		super(text);
	}

	public void setLabelFont(Font font) {
		setFont(font);
	}
}
