/*
 * Builds a row of Swing buttons and toggles that sit beside a split pane and forward clicks to the
 * host application: mode switching, a command button, docking a kernel, layout switching and an
 * option toggle. The constructor runs initialize, which creates each control in a fixed order;
 * feature flags, edition settings and host state decide whether a control is created, added or
 * wired at all. Other code keeps the controls in step with the host through refreshOptionToggle,
 * setDockSelected, toggleLayoutButton, toggleModeButton and refreshEnabledState.
 * setupDividerButtons separately takes over the split pane divider's own two buttons. Every label,
 * tooltip key and command string is read by index from a static table that decodeLabels fills once
 * when the class loads.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SplitPaneToolbar extends BasePanel {

	private static final long serialVersionUID = 1L;

	JToggleButton modeToggle = null;

	@Deprecated
	JButton leftDividerButton = null;

	@Deprecated
	JButton rightDividerButton = null;

	private JButton actionButton = null;

	private JToggleButton dockToggle = null;

	private JToggleButton layoutToggle = null;

	private JToggleButton optionToggle = null;

	private JButton toolbarButton = null;

	/**
	 * Filled once when the class loads; the decoder allocates 34 slots, and the code here reads
	 * indexes 0 through 33.
	 */
	private static final String[] labels = decodeLabels();

	/**
	 * initialize is final, so calling it from the constructor cannot reach a subclass override
	 * that would see uninitialised subclass fields.
	 */
	SplitPaneToolbar(AppHost2 appHost, int updateCounter) {
		super(appHost, updateCounter);
		initialize();
	}
	
	@Override
	public final boolean initialize() {
		// The create-mode command is dispatched before any control is built.
		getApp().dispatch(CommandType.SET_ITEM_CREATE_MODE_CLASS, null);
		// The add calls run in this order, which is the order the controls are added to the panel;
		// any exception stops the rest, leaves the controls already added in place and makes
		// initialize return false.
		try {
			addModeToggle();
			addActionButton();
			addDockToggle();
			addLayoutToggle();
			addOptionToggle();
		} catch (Exception e) {
			Log.logger.debug(Log.getStackTrace(e));
			Log.logger.error(e.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
	private void addModeToggle() {
		List items = ButtonFactory.createItems(labels[31], labels[26], labels[30], labels[21]);
		Messages text = Messages.NONE;
		Messages tip = new Messages(labels[20]);
		// On touch screens the toggle shows a visible caption and uses that same caption as its
		// tooltip; otherwise it shows no text and only a tooltip.
		if(Feature.TOUCH_SCREEN.isEnabled()) {
			text = new Messages(labels[6]);
			tip = text;
		}
		modeToggle = ButtonFactory.createToggleButton(text, items, getButtonSize(),"",null, tip, getButtonInsets());
		if(Feature.TOUCH_SCREEN.isEnabled()) {
			modeToggle.setFont(touchFont);
		}
		// The listener receives the tooltip chosen above, so touch and non-touch builds show
		// different tooltips after a change.
		final ItemListener modeToggleListener = new ModeToggleListener(this, getSplitPane(), labels[9], modeToggle, text, tip);
		modeToggle.addItemListener(modeToggleListener);
		super.add(modeToggle);
	}

	private void addActionButton() {
		Messages main = Messages.NONE;
		Messages tip = new Messages(labels[28]);
		if (Feature.TOUCH_SCREEN.isEnabled()) {
			main = new Messages(labels[29]);
			tip = main;
		}
		List items = ButtonFactory.createItems(labels[8], labels[27], labels[25]);
		actionButton = ButtonFactory.createButton(main, items, getButtonSize(),"", null, tip, getButtonInsets());
		if (Feature.TOUCH_SCREEN.isEnabled()) {
			actionButton.setFont(touchFont);
		}
		// Clicks reach the host's action context with labels[10] as the command; the right divider
		// button is given the same command in setupDividerButtons.
		final ActionListener actionButtonAL = new ActionButtonListener(this, application.getActionContext(), labels[10], actionButton);
		actionButton.addActionListener(actionButtonAL);
		
		super.add(actionButton);
	}

	private void addDockToggle() {
		// No dock toggle is built on touch screens or when the 3D view feature is off.
		if (Feature.TOUCH_SCREEN.isEnabled() || !Feature.view3D.isEnabled()) {
			return;
		}

		if (dockToggle == null) {
			createDockToggle();
		}
		// createDockToggle leaves the field null when the host has no kernel name or the factory
		// returns null, so nothing is added in those cases.
		if (dockToggle == null) {
			return;
		}

		super.add(dockToggle);
		// Reapplies the host's current dock state once the toggle is in place.
		application.applyDockState(application.getDockState());
	}

	private void addLayoutToggle() {
		if (Feature.TOUCH_SCREEN.isEnabled()) {
			return;
		}

		List items = ButtonFactory.createItems(labels[13], labels[16], labels[18]);
		final Messages tip = new Messages(labels[32]);
		layoutToggle = ButtonFactory.createToggleButton(Messages.NONE, items,getButtonSize(),"",null, tip, getButtonInsets());
		// When hidden, the toggle still exists and getLayoutToggle returns it, but it is neither
		// wired nor added to the panel.
		if(!isLayoutToggleVisible())
			return;
		
		layoutToggle.addActionListener(event->application.toggleLayout());
		
		super.add(layoutToggle);
	}

	private boolean isSmartModeAllowed() {
		// An unactivated session in the distribution activation mode does not count the MSCREATOR
		// feature; in every other case any of the three features allows the option toggle.
		if(EditionChecker.getActivationMode().equals(ActivationMode.DISTRIB) && !application.getSession().isActivated()) {
			return Feature.isAnyEnabled(Feature.TOUCH_SCREEN, Feature.SMART_ONLY);
		} else {
			return Feature.isAnyEnabled(Feature.TOUCH_SCREEN, Feature.MSCREATOR, Feature.SMART_ONLY);
		}
	}

	private void addOptionToggle() {

		if(!isSmartModeAllowed()) {
			return;
		}

		List menuToggleItems = ButtonFactory.createItems(labels[33], labels[2], labels[3]);
		final Messages tip = new Messages(labels[11]);
		optionToggle = ButtonFactory.createToggleButton(null, menuToggleItems, getButtonSize(),"",null, tip, getButtonInsets());

		// Without edit rights the toggle is built but never wired or added; refreshOptionToggle
		// still updates its selection because the field is not null.
		if(!AppSettings2.allowEdit)
			return;

		optionToggle.addActionListener(event->application.getSession().toggleOption());
		
		super.add(optionToggle);
	}

	public void refreshOptionToggle() {
		if(optionToggle != null) {
			optionToggle.setSelected(getApp().isOptionActive());
		}
	}

	@Override
	public void removeAll() {
		super.removeAll();
		modeToggle = null;
		leftDividerButton = null;
		rightDividerButton = null;
		actionButton = null;
		dockToggle = null;
		layoutToggle = null;
		optionToggle = null;
	}
	
	private boolean isLayoutToggleVisible() {
		if(AppSettings2.showSplash && !Feature.TOUCH_SCREEN.isEnabled()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Deprecated
	public JToggleButton getLayoutToggle() {
		return layoutToggle;
	}

	public void setupDividerButtons() {
		// The divider's children at positions 0 and 1 must be JButtons; otherwise the casts or
		// getComponent throw.
		BasicSplitPaneUI splitPaneUI = (BasicSplitPaneUI) getSplitPane().getUI();
		int flag = BasePanel.getFlag();
		this.leftDividerButton = (JButton) splitPaneUI.getDivider().getComponent(0);
		leftDividerButton.setVisible(true);
		leftDividerButton.setToolTipText(Messages2.get(labels[19]));
		ActionListener leftDividerButtonAL = new LeftDividerActionListener(this, application.getActionContext(), labels[0], leftDividerButton);
		leftDividerButton.addActionListener(leftDividerButtonAL);
		MouseListener leftDividerButtonML = new LeftDividerMouseListener(this);
		leftDividerButton.addMouseListener(leftDividerButtonML);
		rightDividerButton = (JButton) splitPaneUI.getDivider().getComponent(1);
		rightDividerButton.setVisible(false);
		rightDividerButton.setToolTipText(Messages2.get(labels[22]));
		ActionListener rightDividerButtonAL = new RightDividerActionListener(this, application.getActionContext(), labels[10], rightDividerButton);
		rightDividerButton.addActionListener(rightDividerButtonAL);
		MouseListener rightDividerButtonML = new RightDividerMouseListener(this);
		rightDividerButton.addMouseListener(rightDividerButtonML);
		// The shared flag from BasePanel is incremented only when ErrorReporter has no current
		// instance.
		if(ErrorReporter.getCurrent() == null) {
			flag++;
			BasePanel.setFlag(flag);
		}
	}

	public void createDockToggle() {
		// Reset first, so any early return below leaves the field null and callers can test for
		// that.
		dockToggle = null;

		if(StringUtils.isEmpty(application.getKernelName())) {
			return;
		}

		// Kernel 0 is fetched once and captured by the listener, so later clicks act on that same
		// kernel object.
		ClKernel kernel = application.getKernel(0); 

		List items = ButtonFactory.createItems(labels[1], labels[17], labels[24]);
		final Messages tip = new Messages(getApp().getDetailLevel() == DetailLevel.VERY_LOW ? labels[7] : labels[5]);
		dockToggle = ButtonFactory.createToggleButton(Messages.NONE, items, getButtonSize(),"",null, tip, getButtonInsets());
		if(dockToggle == null) {
			return;
		}
		
		// The starting selection follows whether the kernel already has a dock parent.
		dockToggle.setSelected(kernel.getDockParent() != null);
		dockToggle.addActionListener(event->{
			int flag = BasePanel.getAlternateFlag();
			if(dockToggle.isSelected()) {
				kernel.dock();
				dockToggle.setToolTipText(Messages2.get(labels[4]));
				// After docking, the handler returns only when the alternate flag is nonzero;
				// otherwise the lines below also run.
				if (flag != 0) {
					return;
				}
			}
			dockToggle.setToolTipText(Messages2.get(labels[14]));
			kernel.undock();
		});
	}

	public void setDockSelected(boolean selectedState) {
		if(dockToggle != null) {
			dockToggle.setSelected(selectedState);
		}
	}

	public void toggleLayoutButton() {
		int flag = BasePanel.getFlag();
		if(layoutToggle != null) {
			// Flips the selection; a selected toggle keeps the labels[12] tooltip only while the
			// shared flag is 0, and every other case ends with labels[23].
			layoutToggle.setSelected(!layoutToggle.isSelected());
			if (layoutToggle.isSelected()) {
				layoutToggle.setToolTipText(Messages2.get(labels[12]));
				if (flag == 0) {
					return;
				}
			}
			layoutToggle.setToolTipText(Messages2.get(labels[23]));
		}
	}

	public void toggleModeButton() {
		// modeToggle must already exist here. setSelected fires ModeToggleListener synchronously,
		// so the tooltip set below replaces the listener's, and applyMode then passes the same
		// selection to the host a second time.
		int flag = BasePanel.getFlag();
		modeToggle.setSelected(!modeToggle.isSelected());
		boolean selected  = modeToggle.isSelected();
		if (selected) {
			modeToggle.setToolTipText(Messages2.get(labels[15]));
			if (flag != 0) {
				modeToggle.setToolTipText(Messages2.get(labels[20]));
			}
		} else {
			modeToggle.setToolTipText(Messages2.get(labels[20]));
		}
		applyMode(selected);
	}

	private void applyMode(boolean selected) {
		application.setMode(selected);
	}
	
	@Override
	public boolean refreshEnabledState() {
		// The dock toggle counts as having content unless the detail level is VERY_LOW; the method
		// returns true in every case.
		boolean editorIsNotEmpty = getApp().getDetailLevel() != DetailLevel.VERY_LOW;

		if (dockToggle != null) {
			updateButtonState(dockToggle, getApp().getViewState(), editorIsNotEmpty);
		}

		return true;
	}

	// Decodes the label table: each chunk is XOR-ed with a per-part key and a 7-entry cycle.
	private static String[] decodeLabels() {
		// The table is walked in two passes, the first using key 60 and the second key 16. Within
		// a pass, the first part's length is a fixed constant (12 for the first pass, 33 for the
		// second), and each later part's length is the char just before it.
		String[] decoded = new String[34];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\f';
		int pos = -1;

		outer:
		while (encodedLength > 0) {
			int key = 60;
			pos++;
			String part = encoded.substring(pos, pos + partLength);
			int mode = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 96;
						break;
					case 1:
						mask = 100;
						break;
					case 2:
						mask = 13;
						break;
					case 3:
						mask = 86;
						break;
					case 4:
						mask = 46;
						break;
					case 5:
						mask = 29;
						break;
					default:
						mask = 38;
						break;
					}
					// The mask cycles every 7 chars, so index 7 reuses the index-0 mask, and each
					// mask is combined with the pass key.
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);

				String value = new String(chars).intern();
				// In the second pass (mode 0), running out of input returns the table; in the
				// first pass, running out switches to the second input and the key-16 settings.
				if (mode == 0) {
					decoded[count++] = value;
					if ((pos += partLength) < encodedLength) {
						partLength = encoded.charAt(pos);
					} else {
						return decoded;
					}
				} else {
					decoded[count++] = value;
					if ((pos += partLength) < encodedLength) {
						partLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					encodedLength = "".length();
					partLength = '!';
					pos = -1;
				}
				key = 16;
				pos++;
				part = encoded.substring(pos, pos + partLength);
				mode = 0;
			}
		}
		return decoded;
	}

	/** Switches the split pane's mode with the mode toggle, and shows the mode on the toggle. */
	static class ModeToggleListener implements ItemListener {
		private final SplitPaneToolbar bar;
		private final javax.swing.JSplitPane splitPane;
		private final String command;
		private final JToggleButton toggle;
		private final Messages text;
		private final Messages tip;

		ModeToggleListener(SplitPaneToolbar bar, javax.swing.JSplitPane splitPane, String command, JToggleButton toggle, Messages text,
				Messages tip) {
			this.bar = bar;
			this.splitPane = splitPane;
			this.command = command;
			this.toggle = toggle;
			this.text = text;
			this.tip = tip;
		}

		@Override
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			// The host's mode follows the toggle's new selection on every item change, including
			// changes made through setSelected.
			bar.application.setMode(toggle.isSelected());
			String shown = tip == null ? "" : tip.toString();
			// An empty tooltip text becomes null, which in Swing removes the tooltip instead of
			// showing an empty one.
			toggle.setToolTipText(shown.isEmpty() ? null : shown);
		}
	}

	/** Hands a button's command to the host's action handler. */
	static class ActionButtonListener implements ActionListener {
		private final SplitPaneToolbar bar;
		private final ActionListener context;
		private final String command;
		private final JButton button;

		ActionButtonListener(SplitPaneToolbar bar, ActionListener context, String command, JButton button) {
			this.bar = bar;
			this.context = context;
			this.command = command;
			this.button = button;
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// A fresh event is built with the button as source and the stored command, so the
			// handler sees the configured command rather than the button's own action command.
			context.actionPerformed(new java.awt.event.ActionEvent(button, java.awt.event.ActionEvent.ACTION_PERFORMED, command));
		}
	}

	/** Hands the left divider button's command to the host's action handler. */
	static class LeftDividerActionListener extends ActionButtonListener {
		LeftDividerActionListener(SplitPaneToolbar bar, ActionListener context, String command, JButton button) {
			super(bar, context, command, button);
		}
	}

	/** Hands the right divider button's command to the host's action handler. */
	static class RightDividerActionListener extends ActionButtonListener {
		RightDividerActionListener(SplitPaneToolbar bar, ActionListener context, String command, JButton button) {
			super(bar, context, command, button);
		}
	}

	/** Shows the hand cursor over the left divider button. */
	static class LeftDividerMouseListener extends java.awt.event.MouseAdapter {
		private final SplitPaneToolbar bar;

		LeftDividerMouseListener(SplitPaneToolbar bar) {
			this.bar = bar;
		}

		@Override
		public void mouseEntered(java.awt.event.MouseEvent e) {
			// Only the cursor of the component under the mouse changes; mouseExited restores the
			// default.
			e.getComponent().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(java.awt.event.MouseEvent e) {
			e.getComponent().setCursor(java.awt.Cursor.getDefaultCursor());
		}
	}

	/** Shows the hand cursor over the right divider button. */
	static class RightDividerMouseListener extends LeftDividerMouseListener {
		RightDividerMouseListener(SplitPaneToolbar bar) {
			super(bar);
		}
	}
}
