/*
 * Builds a horizontal Swing toolbar for an AppContext. It has two etched groups of radio buttons
 * and buttons, then a right-aligned button and a status label with a copy popup. Mode radios call
 * applyMode, which writes mode and choices to the host and calls applyChoices. The other controls
 * run ToolBarAction subclasses, which call host.runAction with a fixed index. Both paths then call
 * updateState, which reads the host's ItemState to set visibility, selection, enabled state,
 * tooltips and status text. Texts come from a static table built in the static initializer, and a
 * static int array set through setExtra changes several branches of updateState when it is
 * non-null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import geometry.Vector3;

public class ControlToolBar {

	/**
	 * Shared with every ToolBarAction, which reaches the host through bar.host; it must be
	 * non-null before construction finishes, because buildToolBar calls getInitialToggleState on
	 * it.
	 */
	AppContext host;
	private JToolBar toolBar;
	/**
	 * Each field is assigned once in buildToolBar; updateState dereferences them only after ready
	 * is true.
	 */
	private JRadioButton radioOne = null, radioTwo = null, radioThree = null, radioFour = null, radioFive = null, radioSix = null, radioSeven = null, radioEight = null, radioNine = null, radioTen = null;
	private JButton buttonOne = null, buttonTwo = null, buttonThree = null, buttonFour = null, buttonFive = null;
	private JLabel statusLabel = null;
	private EditorPanel model = new EditorPanel();
	/**
	 * Set true only as the last step of buildToolBar, so updateState returns early while the
	 * controls are still null.
	 */
	private boolean ready = false;
	private Clipboard clipboard = null;
	/**
	 * Static, so one value is shared by every ControlToolBar; it is read again on each updateState
	 * call.
	 */
	private static int [] extra = null;

	public JToolBar getToolBar() {return toolBar;}

	public ControlToolBar(AppContext app) {
		host = app;
		// The toolbar is built eagerly, so getToolBar never returns null after construction.
		toolBar = buildToolBar();
	}

	private JToolBar buildToolBar() {
		JToolBar tb = new JToolBar(JToolBar.HORIZONTAL);
	    tb.setFloatable(false);
	 
	    Icon icon;
	    // s is the icon base passed to every button factory call and IconLoader.load, and size is
	    // the icon size used for all of them.
	    String s = strings[61];
	    int size = 26;
	
	    JButton btn;
	    JRadioButton radio;
	    JToolBar double_bar;
	    double_bar = new JToolBar();
	    double_bar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1))); 
	    // Selecting this radio applies mode 1 with primary choice 1 and keeps the host's current
	    // secondary choice.
	    radio = ButtonFactory.createRadioButton(Localizer.DEFAULT, ButtonFactory.iconPaths(strings[74], strings[19], strings[53]), s+strings[35], null, null, new Localizer(strings[45]), size);
	    radio.addActionListener(e -> applyMode(1, 1, host.getSecondaryChoice()));
	    double_bar.add(radio);   
	    radioOne = radio;
	
	    radio = ButtonFactory.createRadioButton(Localizer.DEFAULT, ButtonFactory.iconPaths(strings[33], strings[18], strings[73]), s+strings[35], null, null, new Localizer(strings[50]), size);
	    radio.addActionListener(e -> applyMode(1, 2, host.getSecondaryChoice()));
	    // A disabled icon is needed here because updateState can disable radioTwo for certain item
	    // types.
	    icon = IconLoader.load(s+strings[35], strings[15], size);
	    radio.setDisabledIcon(icon);
        double_bar.add(radio); 
        radioTwo = radio;
	
	    radio = ButtonFactory.createRadioButton(Localizer.DEFAULT, ButtonFactory.iconPaths(strings[67], strings[48], strings[1]), s+strings[35], null, null, new Localizer(strings[31]), size);
	    // The mode 2 radios keep the current primary choice: radioThree sets secondary choice 2
	    // and radioFour sets 1, matching how updateState selects them.
	    radio.addActionListener(e -> applyMode(2, host.getPrimaryChoice(), 2));
	    double_bar.add(radio);   
	    radioThree = radio;
	
	    radio = ButtonFactory.createRadioButton(Localizer.DEFAULT, ButtonFactory.iconPaths(strings[2], strings[78], strings[58]), s+strings[35], null, null, new Localizer(strings[16]), size);   
	    radio.addActionListener(e -> applyMode(2, host.getPrimaryChoice(), 1));
	    double_bar.add(radio); 
        radioFour = radio;
        
	    // Clicking runs host.runAction(1, selected) through ToolBarActionOne, then refreshes the
	    // toolbar.
	    radioFive = ButtonFactory.createActionRadioButton(Localizer.DEFAULT, strings[30], strings[30], strings[30], strings[30], s, null, new ToolBarActionOne(this,""), new Localizer(strings[62]), size);
	    double_bar.add(radioFive);   
        radioFive.setSelected(true);
	
	    radioSix = ButtonFactory.createActionRadioButton(Localizer.DEFAULT, strings[72], strings[63], strings[63], strings[63], s, null, new ToolBarActionTwo(this,""), new Localizer(strings[10]), size);
	    double_bar.add(radioSix);   
        radioSix.setSelected(true);
      
	    radioSeven = ButtonFactory.createActionRadioButton(Localizer.DEFAULT, strings[51], strings[51], strings[51], strings[51], s, null, new ToolBarActionThree(this,""), new Localizer(strings[12]), size);
	    double_bar.add(radioSeven);   
        radioSeven.setSelected(true);
	    
	    radioEight = ButtonFactory.createActionRadioButton(Localizer.DEFAULT, strings[29], strings[36], strings[38], strings[7], s, null, new ToolBarActionFour(this,""), new Localizer(strings[65]), size);
	    double_bar.add(radioEight);   
        // Unlike the radios before it, the initial selection of this toggle comes from the host.
        radioEight.setSelected((host.getInitialToggleState() ? true : false));
	
	    radioNine = ButtonFactory.createActionRadioButton(Localizer.DEFAULT, strings[75], strings[75], strings[75], strings[75], s, null, new ToolBarActionFive(this, ""), new Localizer(strings[59]), size);
	    double_bar.add(radioNine);   
	    
	    radioTen = ButtonFactory.createActionRadioButton(Localizer.DEFAULT, strings[54], strings[54], strings[54], strings[54], s, null, new ToolBarActionSix(this,""), new Localizer(strings[40]), size);
	    double_bar.add(radioTen);   	                      
	    tb.add(double_bar);
	    tb.addSeparator();
	
	    // Second etched group: the action buttons, each followed by a separator.
	    double_bar = new JToolBar();
	    double_bar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1))); 
	    double_bar.addSeparator();
	    host.getItemState();

	    btn = ButtonFactory.createActionButton(Localizer.DEFAULT, strings[41], strings[41], strings[41], strings[41], s, null, new ToolBarActionSeven(this,""), new Localizer(strings[68]), size);  
	    double_bar.add(btn);
	    double_bar.addSeparator();
        buttonOne = btn;
	    // Buttons that updateState can disable get an explicit disabled icon.
	    icon = IconLoader.load(s, strings[55], size);
	    buttonOne.setDisabledIcon(icon);

	    btn = ButtonFactory.createActionButton(Localizer.DEFAULT, strings[52], strings[52], strings[52], strings[52], s, null, new ToolBarActionEight(this,""), new Localizer(strings[44]), size);
	    double_bar.add(btn);
	    double_bar.addSeparator();
	    buttonTwo = btn;
	    icon = IconLoader.load(s, strings[56], size);
	    buttonTwo.setDisabledIcon(icon);

	    btn = ButtonFactory.createActionButton(Localizer.DEFAULT, strings[43], strings[37], strings[24], strings[76], s, null, new ToolBarActionNine(this,""), new Localizer(strings[66]), size);
	    double_bar.add(btn);
	    double_bar.addSeparator();
	    buttonThree = btn;
	    icon = IconLoader.load(s, strings[3], size);
	    buttonThree.setDisabledIcon(icon);

	    btn = ButtonFactory.createActionButton(Localizer.DEFAULT, strings[4], strings[57], strings[25], strings[0], s, null, new ToolBarActionTen(this,""), new Localizer(strings[60]), size);
	    double_bar.add(btn);
	    double_bar.addSeparator();
	    buttonFour = btn;
	    icon = IconLoader.load(s, strings[6], size);
	    buttonFour.setDisabledIcon(icon);
    
	    tb.add(double_bar);

	    btn = ButtonFactory.createActionButton(Localizer.DEFAULT, strings[27], strings[27], strings[27], strings[27], s, null, new ToolBarActionEleven(this,""), new Localizer(strings[23]), size);
	    // The glue takes the remaining width, so buttonFive and the status label sit at the right
	    // end.
	    tb.add(Box.createHorizontalGlue());
	    tb.add(btn);
	    buttonFive = btn;
	    
	    statusLabel = new JLabel(strings[20]);
	    statusLabel.setFont(new java.awt.Font(strings[9], java.awt.Font.BOLD, 14));
	    statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
	    // narrow_portion is true, so the copy item copies only part of the status text; see
	    // attachCopyMenu.
	    attachCopyMenu(statusLabel, Localizer.translate(strings[80], new Object[0]), true);
	    tb.add(statusLabel);
	    ready = true;
	    
	    tb.invalidate();
	    return tb;
	}
	
	/**
	 * Adds a one-item popup to the label that copies its current text to the system clipboard.
	 * With narrow_portion, the text is cut after the first strings[11], the separator updateState
	 * places between file name and summary, and then trimmed. The text is read at click time, so
	 * the copy always follows the latest updateState.
	 */
	private void attachCopyMenu(JLabel label, String copy_text, boolean narrow_portion) {
	    JPopupMenu popup = new JPopupMenu();
	    ControlToolBar.attachPopupMenu(label, popup);
	    JMenuItem copy = new JMenuItem(copy_text);
	    copy.addActionListener(e -> {
	    	String s = label.getText();
	    	if (narrow_portion) {
	    		if (s.contains(strings[11]))
	    			s = s.substring(s.indexOf(strings[11])+1);
	    		if (s.contains(""))
	    			s = s.substring(0, s.indexOf(""));
	    	}
	    	s = s.trim();
	    	StringSelection text = new StringSelection(s);
			// The system clipboard is fetched on each click and kept in the field; setContents
			// passes no owner, so no ownership-lost callback is registered.
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(text, null);		    		
	    });
	    popup.add(copy);	
	}

	/**
	 * PopupTrigger is the MouseListener that shows the given popup on the component.
	 */
	private static void attachPopupMenu(Component c, JPopupMenu popup) {
	    MouseListener popupListener = new PopupTrigger(popup);
	    c.addMouseListener(popupListener);
	}
	
	/**
	 * Recomputes every control from the host: first all controls are made visible, then choices,
	 * full view, flag 2, type and support refine selection, visibility, enabled state, tooltips
	 * and the status label.
	 */
	public void updateState() {
	    int [] e = getExtra();
		if (!ready)
			return;
		
		// Everything is made visible first, so a null state leaves the whole toolbar showing.
		boolean show = true;
		ItemState state = host.getItemState();
		radioOne.setVisible(show);
		radioTwo.setVisible(show);
		radioThree.setVisible(show);
		radioFour.setVisible(show);
		radioFive.setVisible(show);
		radioSix.setVisible(show);
		radioSeven.setVisible(show);
	    radioEight.setVisible(show);
	    radioNine.setVisible(show);
	    radioTen.setVisible(show);
		buttonOne.setVisible(show);
		buttonTwo.setVisible(show);
		buttonThree.setVisible(show);
		buttonFive.setVisible(show);		
		statusLabel.setVisible(show);
		
		if (state == null)
			return;
		
		final Vector3 v = state.getAxis();
	    // r3 holds only when the axis y component is exactly 1.0 or -1.0; any other value, even
	    // close to 1.0, counts as false.
	    boolean r3 = ((Math.abs(v.y) == 1.0) ? true : false);
	    if (r3) {
	    	radioThree.setToolTipText(Localizer.translate(strings[21], new Object[0]));
	    	radioFour.setToolTipText(Localizer.translate(strings[49], new Object[0]));
	    }
	    // With the extra table set, the second tooltips apply in both cases.
	    if (!r3 || e != null) {
	    	radioThree.setToolTipText(Localizer.translate(strings[22], new Object[0]));
	    	radioFour.setToolTipText(Localizer.translate(strings[34], new Object[0]));
	    }
	    
	    // In primary choice 1, radioTwo is disabled for four item types unless the extra table is
	    // set.
	    if (host.getPrimaryChoice() == 1) {   	
		    String typ = state.getType();
		    if ((typ.equals(strings[26])) || (typ.equals(strings[39]) || (typ.equals(strings[42])) || (typ.equals(strings[8])))) {
		    	radioTwo.setEnabled(false);
		    	if (e != null)
		    		radioTwo.setEnabled(true);	    		    		
		    } else
		    	radioTwo.setEnabled(true);
		    // radioOne and radioTwo mirror the primary choice: for example, a choice of 2 selects
		    // radioTwo and deselects radioOne.
		    radioOne.setSelected((host.getPrimaryChoice() == 1));
		    radioTwo.setSelected((host.getPrimaryChoice() != 1));
		    if (e != null) {
		    	radioThree.setSelected((host.getSecondaryChoice() == 2));
		    	radioFour.setSelected((host.getSecondaryChoice() == 1));		    		    		
		    }
	    } else {
	    	radioThree.setSelected((host.getSecondaryChoice() == 2));
	    	radioFour.setSelected((host.getSecondaryChoice() == 1));	    	
	    }
	    // Outside full view, radioFive to radioTen, buttonTwo, buttonThree and buttonFive are
	    // hidden; radioOne to radioFour, buttonOne, buttonFour and the label stay visible.
	    show = state.isFullView();
		radioFive.setVisible(show);
		radioSix.setVisible(show);
		radioSeven.setVisible(show);
	    radioEight.setVisible(show);
	    radioNine.setVisible(show);
	    radioTen.setVisible(show);
		buttonTwo.setVisible(show);
		buttonThree.setVisible(show);
		buttonFive.setVisible(show);
		String filename = state.getFileName();
		// A file name with this prefix is shown as a fixed text instead.
		if (state.getFileName().startsWith(strings[28]))
			filename = strings[17];
		
		// buttonTwo starts at minimum width 50 and is widened to 100 only in the enabled branch
		// below.
		buttonTwo.setMinimumSize(new Dimension(50, 40));
		// Flag 2 decides whether buttonOne and buttonTwo are enabled. Without it the status is
		// gray italic with an extra translated suffix; with it the status is bold black.
		boolean flagged = state.hasFlag((byte) 2);
		if (!flagged) {		
		    buttonOne.setEnabled(false);
		    buttonOne.setToolTipText(Localizer.translate(strings[77], new Object[0]));
		    buttonTwo.setEnabled(false);
		    buttonTwo.setToolTipText(Localizer.translate(strings[70], new Object[0]));
		    statusLabel.setText(filename + strings[5] + state.getSummary() + Localizer.translate(strings[32], new Object[0]));
		    statusLabel.setToolTipText(statusLabel.getText());
		    statusLabel.setFont(new java.awt.Font(strings[14], java.awt.Font.ITALIC, 14));
	        statusLabel.setForeground(Color.GRAY);
		}
		// With the extra table set, the enabled state is applied afterwards as well.
		if (flagged || e != null) {
		    buttonOne.setEnabled(true);
		    buttonOne.setToolTipText(Localizer.translate(strings[47], new Object[0]));
		    buttonTwo.setEnabled(true);
		    buttonTwo.setToolTipText(Localizer.translate(strings[71], new Object[0]));
		    statusLabel.setText(filename + strings[11] + state.getSummary());
		    statusLabel.setToolTipText(statusLabel.getText());
		    statusLabel.setFont(new java.awt.Font(strings[9], java.awt.Font.BOLD, 14));
	        statusLabel.setForeground(Color.BLACK);
		    buttonTwo.setMinimumSize(new Dimension(100, 40));
		}
	 	// buttonThree is enabled only when flag 2 is set, the item is supported and its type
	 	// equals strings[26]; otherwise its tooltip is cleared.
	 	buttonThree.setMinimumSize(new Dimension(50, 40));
		String type = state.getType();

		if ((state.hasFlag((byte) 2)) &&
			(state.isSupported()) &&
			(type.equals(strings[26]))) {
				buttonThree.setEnabled(true);
				buttonThree.setToolTipText(Localizer.translate(strings[79], new Object[0]));
				buttonThree.setMinimumSize(new Dimension(100, 40));
		} else {
				buttonThree.setEnabled(false);
				buttonThree.setToolTipText(null);
		}
	}

	/**
	 * Applies a mode and two choices to the host, then refreshes the toolbar. In mode 1, four item
	 * types force primaryChoice to 1. For example, clicking radioTwo calls applyMode(1, 2,
	 * secondary), which for such a type stores primary choice 1. The setters run before
	 * applyChoices so the host applies the new values, and updateState runs last so the radios
	 * reflect the stored choices.
	 */
	public void applyMode(int mode, int primaryChoice, int secondaryChoice) {
		ItemState state = host.getItemState();    	
		if (state != null) {
			if (mode == 1) {
				String typ = state.getType();
			    if ((typ.equals(strings[69])) || (typ.equals(strings[64]) || (typ.equals(strings[13])) || (typ.equals(strings[46]))))
			    	primaryChoice = 1;		    		    		
			}		
		}
		host.setMode(mode);
		host.setPrimaryChoice(primaryChoice);
		host.setSecondaryChoice(secondaryChoice);
		host.applyChoices();
		updateState();
	}

	/**
	 * Takes effect on the next updateState of every instance, since the field is static.
	 */
	public static void setExtra(int[] extra) {
		ControlToolBar.extra = extra;
	}

	public static int[] getExtra() {
		return extra;
	}	
	
	/**
	 * Indexed 0 to 80 throughout the class; it is filled once by the static initializer below.
	 */
	private static final String strings[];

	// Decodes the packed string table.
	static {
		// Each decoded segment goes to the next slot, counted by count, in decoding order.
		String[] decoded = new String[81];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Segments are stored one after another, each followed by a char giving the next segment's
		// length; the first length is this constant.
		char segmentLength = '\t';
		int position = -1;
		// Resets the shared extra table when the class is initialized.
		setExtra(null);
		segments:
		while (packedLength > 0) {
			// The first stream uses key 46; the second, started below, uses key 64.
			int key = 46;
			position++;
			String segment = packed.substring(position, position + segmentLength);
			int stage = -1;
			while (true) {
				char[] chars = segment.toCharArray();
				int index = 0;
				do {
					int mask;
					// The mask cycles with period 7, and each char is XORed with key ^ mask. For
					// example, index 9 gives 9 % 7 = 2, so mask 94 is used.
					switch (index % 7) {
						case 0:
							mask = 2;
							break;
						case 1:
							mask = 93;
							break;
						case 2:
							mask = 94;
							break;
						case 3:
							mask = 38;
							break;
						case 4:
							mask = 79;
							break;
						case 5:
							mask = 4;
							break;
						default:
							mask = 63;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				// Interning means equal decoded strings share one instance.
				String value = new String(chars).intern();
				// Stage -1 (default) reads the first stream until its end, then switches to a
				// second stream; stage 0 reads that stream and leaves the outer loop when it ends.
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((position += segmentLength) < packedLength) {
							segmentLength = packed.charAt(position);
							break;
						}
						// Leaves both loops, ending decoding.
						break segments;
					default:
						decoded[count++] = value;
						if ((position += segmentLength) < packedLength) {
							segmentLength = packed.charAt(position);
							continue segments;
						}
						// Switches to the second stream and resets its position and first length
						// before decoding continues with stage 0.
						packed = "";
						packedLength = packed.length();
						segmentLength = '$';
						position = -1;
						break;
				}
				key = 64;
				position++;
				segment = packed.substring(position, position + segmentLength);
				stage = 0;
			}
		}
		// Published only after decoding, as the final assignment of the static field.
		strings = decoded;
	}

	/** A toolbar action: runs the context's action of its number, then shows the new state. */
	abstract static class ToolBarAction extends javax.swing.AbstractAction {
		private static final long serialVersionUID = 1L;
		private final ControlToolBar bar;
		private final int index;

		ToolBarAction(ControlToolBar bar, String name, int index) {
			super(name);
			this.bar = bar;
			this.index = index;
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// selected is true only when the event source is an AbstractButton that is selected at
			// that moment; any other source gives false.
			boolean selected = e.getSource() instanceof javax.swing.AbstractButton && ((javax.swing.AbstractButton) e.getSource()).isSelected();
			// The host acts first, and the refresh follows so the toolbar shows the state after
			// the action.
			bar.host.runAction(index, selected);
			bar.updateState();
		}
	}

	/** The toolbar's action 1. */
	static class ToolBarActionOne extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionOne(ControlToolBar bar, String name) {
			// Index 1 is used by radioFive.
			super(bar, name, 1);
		}
	}

	/** The toolbar's action 2. */
	static class ToolBarActionTwo extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionTwo(ControlToolBar bar, String name) {
			// Index 2 is used by radioSix.
			super(bar, name, 2);
		}
	}

	/** The toolbar's action 3. */
	static class ToolBarActionThree extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionThree(ControlToolBar bar, String name) {
			// Index 3 is used by radioSeven.
			super(bar, name, 3);
		}
	}

	/** The toolbar's action 4. */
	static class ToolBarActionFour extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionFour(ControlToolBar bar, String name) {
			// Index 4 is used by radioEight.
			super(bar, name, 4);
		}
	}

	/** The toolbar's action 5. */
	static class ToolBarActionFive extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionFive(ControlToolBar bar, String name) {
			// Index 5 is used by radioNine.
			super(bar, name, 5);
		}
	}

	/** The toolbar's action 6. */
	static class ToolBarActionSix extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionSix(ControlToolBar bar, String name) {
			// Index 6 is used by radioTen.
			super(bar, name, 6);
		}
	}

	/** The toolbar's action 7. */
	static class ToolBarActionSeven extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionSeven(ControlToolBar bar, String name) {
			// Index 7 is used by buttonOne.
			super(bar, name, 7);
		}
	}

	/** The toolbar's action 8. */
	static class ToolBarActionEight extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionEight(ControlToolBar bar, String name) {
			// Index 8 is used by buttonTwo.
			super(bar, name, 8);
		}
	}

	/** The toolbar's action 9. */
	static class ToolBarActionNine extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionNine(ControlToolBar bar, String name) {
			// Index 9 is used by buttonThree.
			super(bar, name, 9);
		}
	}

	/** The toolbar's action 10. */
	static class ToolBarActionTen extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionTen(ControlToolBar bar, String name) {
			// Index 10 is used by buttonFour.
			super(bar, name, 10);
		}
	}

	/** The toolbar's action 11. */
	static class ToolBarActionEleven extends ToolBarAction {
		private static final long serialVersionUID = 1L;

		ToolBarActionEleven(ControlToolBar bar, String name) {
			// Index 11 is used by buttonFive, the button at the right end.
			super(bar, name, 11);
		}
	}
}
