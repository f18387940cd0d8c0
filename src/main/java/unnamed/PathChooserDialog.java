package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import annotations.NotNull;
import annotations.Nullable;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class PathChooserDialog extends JDialog implements MouseListener, KeyHandler {
	
	private static final long serialVersionUID = 1L;

	
	private static final String defaultIconPath;

	private static final String[] STRINGS;

	// Decodes the string table
	static {
		String[] decoded = new String[67];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int offset = -1;
		int key = 112;
		boolean secondPart = false;
		while (packedLength > 0) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 80;
					break;
				case 5:
					mask = 37;
					break;
				default:
					mask = 77;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			// The second block is read with its own key and chunk length
			secondPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\b';
			offset = -1;
			key = 59;
		}
		STRINGS = decoded;
		defaultIconPath = decoded[26];
	}
	
	private final AppContext4 project;
	
	private final Defaults sessionManager;
	
	private final Settings preferences;
	
	private JLabel projectIconLabel;
	private JLabel nameLabel;
	private JLabel pathLabel;
	
	
	private JRadioButton smallRadio;
	private JRadioButton mediumRadio;
	private JRadioButton largeRadio;
	
	@NotNull
	private Path lastPath = AppPaths.EMPTY;
	
	// Components
	protected Catalog2 loader = null;
	private EntryInfo currentEntry = null;
	private boolean resolved = false;

	// Panels
	private FilterPanel2 headerPanel =null;
	private JPanel tableContainer = null;

	private final ButtonGroup sizeGroup = new ButtonGroup();
	
	private JTextField pathField;


	@Nullable
	private OptionalTarget secondaryTarget;

	ActionListener escapeAction = _unused_ -> cancelSelection();

	private final TableMouseHandler tableMouseHandler = new TableMouseHandler(this);


	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            Parent component
	 * @param sessionManager
	 *            User settings manager
	 */
	public PathChooserDialog(@Nullable Window parent, @NotNull AppContext4 project, @NotNull Settings settings, @NotNull Defaults sessionManager, @Nullable OptionalTarget secondaryTarget) {
		super(parent, ModalityType.APPLICATION_MODAL);

		this.sessionManager = Objects.requireNonNull(sessionManager);
		this.project = Objects.requireNonNull(project);
		this.preferences = Objects.requireNonNull(settings);
		this.secondaryTarget = secondaryTarget;

		initDialog(project);

	}

	private void initDialog(@NotNull AppContext4 project) {

		/*-********************************
		 *** Dialog Initialization
		 **********************************/
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				PathChooserDialog.class.getResource(STRINGS[63])));
		
		// Dialog title
		setTitle(Messages2.get(STRINGS[49]));
		addWindowListener(new CloseListener2(this));

		/*-********************************
		 *** Attach ESCAPE Hotkey
		 **********************************/
		
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		/*-********************************
		 *** Use MigLayout Manager
		 **********************************/
		
		// Services setup
		loader = project.getCatalog();

		try {
			setBounds(100, 100, 700, 600);
			getContentPane().setLayout(new MigLayout(STRINGS[61], STRINGS[57], STRINGS[25]));

			// Path Information
			getContentPane().add(this.createPathPanel(), STRINGS[59]);

			// Data Table
			getContentPane().add(this.createContentPanel(), STRINGS[44]);

			// Default listener
			if (this.project.getTable() != null) {
				this.project.getTable().addMouseListener(this);
			}

			this.display();

		} catch (Exception e1) {
			Log.logger.error(STRINGS[31], e1.getMessage());
		}
	}

	private JPanel createPathPanel() {
		JPanel pathToolPanel = new JPanel();
		pathToolPanel.setLayout(new MigLayout(STRINGS[60], STRINGS[38], STRINGS[22]));

		// Path Display
		this.pathField = new JTextField();
		this.pathField.setEditable(false);
		pathToolPanel.add(this.pathField, STRINGS[36]);

		// Path Check Button
		JButton btnCheckPath = new JButton();
		btnCheckPath.setIcon(IconLoader.load(STRINGS[26], STRINGS[23], 24));
		btnCheckPath.setMaximumSize(new Dimension(30, 30));

		btnCheckPath.addActionListener(_unused_ -> Browser.open(this.getSelectedPath()));

		btnCheckPath.setToolTipText(Messages.get(STRINGS[15], new Object[0]));
		pathToolPanel.add(btnCheckPath, STRINGS[9]);
		return pathToolPanel;
	}

	private JPanel createContentPanel() {
		JPanel tilePanel = new JPanel();
		tilePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		tilePanel.setLayout(new MigLayout("", STRINGS[43], STRINGS[14]));

		tilePanel.add(this.createHeaderPanel(), STRINGS[8]);

		this.initTable();
		tilePanel.add(this.tableContainer, STRINGS[17]);

		tilePanel.add(this.createInfoPanel(), STRINGS[47]);
		tilePanel.add(this.createSizePanel(), STRINGS[16]);
		return tilePanel;
	}

	private JPanel createHeaderPanel() {
		JPanel headerContainer = new JPanel();
		headerContainer.setLayout(new MigLayout(STRINGS[60], STRINGS[2], STRINGS[58]));

		this.headerPanel = new FilterPanel2(this.project, this.project.getFilterOptions());
		this.headerPanel.attachTable(this.project.getTable());
		headerContainer.add(this.headerPanel, STRINGS[41]);
		return headerContainer;
	}

	private void initTable() {
		this.tableContainer = new JPanel();
		this.tableContainer.setLayout(new MigLayout(STRINGS[60], STRINGS[46], STRINGS[13]));

		// Scrolling
		JScrollPane tableScrollPane = new JScrollPane(this.project.getTable());
		this.project.getTable().setHorizontalScrollEnabled(true);
		this.tableContainer.add(tableScrollPane, STRINGS[59]);

		// Scroll Container mouseListener
		this.project.getTable().addMouseListener(this.tableMouseHandler);
	}

	private JPanel createInfoPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		infoPanel.setLayout(new MigLayout(STRINGS[60], STRINGS[13],
				STRINGS[30]));

		// Row 1
		this.nameLabel = new JLabel(STRINGS[19]);
		this.nameLabel.setFont(new Font(STRINGS[28], Font.BOLD, 11));
		infoPanel.add(this.nameLabel, STRINGS[64]);

		// Row 2
		this.pathLabel = new JLabel(STRINGS[21]);
		this.pathLabel.setFont(new Font(STRINGS[34], Font.ITALIC, 10));
		infoPanel.add(this.pathLabel, STRINGS[1]);

		// Row 3: Icon
		this.projectIconLabel = new JLabel(Messages.get(STRINGS[5], new Object[0]));
		this.projectIconLabel.setHorizontalAlignment(JLabel.CENTER);
		infoPanel.add(this.projectIconLabel, STRINGS[50]);

		// Row 4: Buttons
		infoPanel.add(this.createButtonPanel(), STRINGS[52]);
		return infoPanel;

	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(
				new MigLayout(STRINGS[39], STRINGS[32], STRINGS[53]));

		final String cancelText = (this.hasSecondaryTarget()) ? STRINGS[11] : STRINGS[33];
		final JButton btnCancel = new JButton(Messages.get(cancelText, new Object[0]));
		if (this.hasSecondaryTarget()) {
			btnCancel.setIcon(IconLoader.load(STRINGS[62], STRINGS[7], 16));
		}
		buttonPanel.add(btnCancel, STRINGS[40]);
		btnCancel.addActionListener(
				e -> this.cancelSelection()
		);
		btnCancel.setActionCommand(STRINGS[29]);

		if (this.hasSecondaryTarget()) {
			final JButton btnSelect = new JButton(Messages.get(STRINGS[51], new Object[0]));
			btnSelect.setIcon(IconLoader.load(STRINGS[26], STRINGS[48], 16));
			buttonPanel.add(btnSelect, STRINGS[45]);
			btnSelect.addActionListener(e -> this.confirmSelection());
			btnSelect.setActionCommand(STRINGS[37]);

			this.getRootPane().setDefaultButton(btnSelect);
		}
		return buttonPanel;
	}

	private JPanel createSizePanel() {
		JPanel sizePanel = new JPanel();
		sizePanel.setLayout(new MigLayout(STRINGS[12], STRINGS[18], STRINGS[20]));

		JLabel sizeLabel = new JLabel(Messages2.get(STRINGS[24]));
		sizePanel.add(sizeLabel, STRINGS[65]);

		this.smallRadio = new JRadioButton(Messages2.get(STRINGS[3]));
		this.smallRadio.addActionListener(_unused_ -> this.updateRowHeight());
		this.smallRadio.setSelected(true);
		this.sizeGroup.add(this.smallRadio);
		sizePanel.add(this.smallRadio, STRINGS[10]);

		this.mediumRadio = new JRadioButton(Messages2.get(STRINGS[27]));
		this.mediumRadio.addActionListener(_unused_ -> this.updateRowHeight());
		this.sizeGroup.add(this.mediumRadio);
		sizePanel.add(this.mediumRadio, STRINGS[66]);

		this.largeRadio = new JRadioButton(Messages2.get(STRINGS[54]));
		this.largeRadio.addActionListener(_unused_ -> this.updateRowHeight());
		this.sizeGroup.add(this.largeRadio);
		sizePanel.add(this.largeRadio, STRINGS[56]);
		return sizePanel;
	}

	final boolean hasSecondaryTarget() {
		return (this.secondaryTarget != null);
	}

	protected final void display() {
		try{
			// Dialog result
			this.resolved = false;
			
			// Table Row Size
			this.applyPreferences();
			
			// Default path
			this.refreshPath();

			// Display Dialog
			this.setLocationRelativeTo(this.getParent());

			// Capture KeyboardManager -> swapping events for this component
			AppContext3.getInstance().register(this);

			this.setVisible(true);
			
			// Setup focus
			this.tableContainer.requestFocus();

		} catch (Exception e1) {
			Log.logger.error(STRINGS[55], e1.getMessage());
		}
	}

	// Captures
	public boolean isResolved() {
		return this.resolved;
	}

	public EntryInfo getCurrentEntry() {
		return this.currentEntry;
	}

	@NotNull
	protected Path getSelectedPath() {
		return Paths.get(this.pathField.getText());
	}

	// Path setter
	private boolean setPathText(@Nullable String p) {
		if (p == null) {
			return false;
		}

		this.pathField.setText(p);

		return true;
	}

	public boolean refreshPath() {
		boolean success = false;

		Path selectedPath = this.getSelectedPath();

		// Nothing to load when the path is unchanged
		if (selectedPath.equals(this.lastPath)) {
			return true;
		}

		File selectedDirectory = selectedPath.toFile();
		if (selectedDirectory.exists()) {
			success = this.loadPath(selectedDirectory.toPath());
		}

		return success;
	}

	/**
	 * Loads the data found at the specified Path.
	 *
	 * @param p
	 *            Refresh Path.
	 */
	public boolean loadPath(Path p) {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Load
		this.project.load(p);

		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		return true;
	}

	private void applyPreferences() {
		try {
			// Values
			restoreSelection();
			
			// Table Row Size
			this.updateRowHeight();

		} catch (Exception e1) {
			Log.logger.error(STRINGS[55], e1.getMessage());
		}
	}

	private String selectedSizeKey() {
		String key = "";

		if (this.smallRadio.isSelected()) {
			key = STRINGS[4];
		}

		else if (this.largeRadio.isSelected()) {
			key = STRINGS[6];
		}

		else {
			key = STRINGS[0];
		}

		return key;
	}

	private void savePreference() {
		String key = this.selectedSizeKey();
		this.preferences.setIconSize(key);
	}

	private void updateRowHeight() {
		int rowHeight = 20;

		if (this.smallRadio.isSelected()) {
			rowHeight = 16;
		}

		else if (this.largeRadio.isSelected()) {
			rowHeight = 26;
		}

		this.project.getTable().setRowHeight(rowHeight + (rowHeight / 2));
	}

	private void restoreSelection() {
		ItemType contentType = AppHost.getInstance().getContentType();
		

		// Path
		this.setPathText(this.preferences.getPathString(contentType));
		String prefSize = this.preferences.getIconSize();
		if (prefSize.equals(STRINGS[42])) {
			this.smallRadio.setSelected(true);
		}

		else if (prefSize.equals(STRINGS[35])) {
			this.largeRadio.setSelected(true);
		}

		else {
			this.mediumRadio.setSelected(true);
		}
	}

	@Override
	public void dispose() {
		AppContext3.getInstance().unregister(this);
		this.project.getTable().removeMouseListener(this.tableMouseHandler);
		this.project.getTable().removeMouseListener(this);
		
		super.dispose();
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		// Consume all key events
		return true;
	}
	
	final void confirmSelection() {
		this.resolved = true;

		// Save selected path
	
		String key = this.selectedSizeKey();
		this.preferences.setIconSize(key);

		ItemType contentType = AppHost.getInstance().getContentType();
		this.preferences.save(contentType);
	
		// Close
		this.dispose();
		
		// Update parent FilterPanel2
		this.headerPanel.refresh();
		
		// Get selected entry item
		this.refreshEntryInfo();
	}
	
	final void cancelSelection() {
		this.resolved = false;

		this.savePreference();
		ItemType contentType = AppHost.getInstance().getContentType();
		this.preferences.save(contentType);

		this.headerPanel.refresh();

		// Close
		this.dispose();
	}

	private void refreshEntryInfo() {
		try {
			ItemType contentType = AppHost.getInstance().getContentType();
			Path contentPath = this.preferences.getPath(contentType);

			// Avoid re-populating table
			if (StringUtils.isEmpty(this.lastPath)) {
				this.lastPath = contentPath;				
			}
			
			// Post-processing
			this.currentEntry = this.project.getSelectedEntry();
			boolean enabled = (this.currentEntry != null);
			this.nameLabel.setVisible(enabled);
			this.pathLabel.setVisible(enabled);
			this.projectIconLabel.setVisible(enabled);

			if (enabled) {
				EntryInfo selectedEntry = this.currentEntry;
				
				Path selectedRelativePath = selectedEntry.getRelativePath();
				String selectedFullPath = contentPath.resolve(selectedRelativePath).toString();

				// Labels
				this.nameLabel.setText(selectedEntry.getName());
				this.pathLabel.setText(selectedRelativePath.toString());
				this.pathLabel.setToolTipText(selectedFullPath);

				// Icon
				this.projectIconLabel.setText("");
				this.projectIconLabel.setIcon(selectedEntry.getIcon());
				this.projectIconLabel.setToolTipText(selectedFullPath);
				this.resolved = true;
			}

		} catch (Exception e1) {
			Log.logger.debug(Log.describe(e1));
			this.resolved = false;
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		this.refreshEntryInfo();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
	

	/** Cancels the selection when the window is closed. */
	static final class CloseListener2 extends WindowAdapter {
		private final PathChooserDialog dialog;

		CloseListener2(PathChooserDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void windowClosing(WindowEvent e) {
			dialog.cancelSelection();
		}
	}

	/** Confirms the selection with a double click on an entry, where the dialog selects for a second target. */
	static final class TableMouseHandler extends MouseAdapter {
		private final PathChooserDialog dialog;

		TableMouseHandler(PathChooserDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2 && dialog.hasSecondaryTarget()) {
				dialog.confirmSelection();
			}
		}
	}
}
