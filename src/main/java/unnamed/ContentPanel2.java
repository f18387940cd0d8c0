/*
 * Builds a borderless panel that wraps a ProgressBar, created with false, inside an inner holder
 * panel, with both levels laid out by MigLayout using constraint strings from the class's string
 * table. The controller is stored from the constructor or from setController, and getEditor hands
 * out the bar.
 */
package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ContentPanel2 extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Assigned only in the constructor, so getEditor returns the same bar for the panel's whole
	 * life.
	 */
	private ProgressBar editor = null;
	private AppContext4 controller = null;
	
	private JPanel holder = null;

	public void setController(AppContext4 c) {
		controller = c;
	}

	public ProgressBar getEditor() {
		return editor;
	}

	/**
	 * Create the panel
	 */
	public ContentPanel2(AppContext4 aController) {
		super();
		
		setBorder(null);
		controller = aController;
		setLayout(new MigLayout(strings[1],strings[0],strings[4]));
		
		// The editor sits inside this holder, not directly on the panel, so the bar's constraints
		// are applied within the holder's own grid.
		holder = new JPanel();
		add(holder, strings[6]);
		holder.setLayout(new MigLayout(strings[5],strings[2],strings[3]));

		editor = new ProgressBar(false);
		holder.add(editor, strings[7]);

	}
	
	/**
	 * Filled by the static block below; the constructor reads entries 0 to 7, which the eight-slot
	 * array covers.
	 */
	private static final String[] strings;

	// Unpacks the string table: length-prefixed parts, each masked with XOR
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int partLength = 6;
		int key = 7;
		boolean lastPart = false;
		int pos = -1;
		while (!packed.isEmpty()) {
			pos++;
			// Each pass takes partLength characters starting at pos; pos begins at -1 so the first
			// increment lands on 0.
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven characters and is XORed together with the current
				// key.
				switch (index % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 35;
					break;
				default:
					mask = 51;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character just after a part holds the next part's length; the increment at the
			// top of the loop then steps past it.
			if ((pos += partLength) < packed.length()) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The second part is read once with its own length and key; lastPart ends the loop
			// when that part runs out.
			packed = "";
			partLength = 36;
			key = 38;
			pos = -1;
			lastPart = true;
		}
		strings = decoded;
	}
}
