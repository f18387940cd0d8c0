package unnamed;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ImportDialog3 extends JDialog implements Refreshable {

	private static final long serialVersionUID = 2627537664082565699L;
	
	public AppContext4 app = null;
	boolean busy = false;
	public Application manager;
	private Settings source;	
	private Path selectedPath = null;
	private boolean initialized = false;
	private JPanel fileRow;
	private JPanel optionsPanel;
	private JPanel detailsPanel;
	private JTextField pathField;
	private JLabel iconLabel;
	private JCheckBox filteredCheck;
	private JCheckBox projectCheck;
	private JCheckBox customNameCheck;
	private JLabel statusLabel;
	private JTextField nameField;
	private JRadioButton replaceRadio;
	private JRadioButton keepRadio;
	private JButton importButton;
	private JToggleButton detailsToggle;
	
	private void toggleDetails() {
		int flag = Application.flowFlag();
		boolean collapse = detailsToggle.isSelected();
		if(collapse) {
			fileRow.setVisible(false);
			optionsPanel.setVisible(false);
			detailsPanel.setVisible(false);
			setSize(this.getWidth(), this.getHeight()-(this.fileRow.getHeight()+this.optionsPanel.getHeight()+detailsPanel.getHeight()));
			if(flag == 0) return;
		} 
		fileRow.setVisible(true);
		optionsPanel.setVisible(true);
		detailsPanel.setVisible(true);
		setSize(this.getWidth(), this.getHeight()+(this.fileRow.getHeight()+this.optionsPanel.getHeight()+detailsPanel.getHeight()));

	}
	
	public ImportDialog3(AppContext4 app, Settings source) {
		super(app.getFrame(), Dialog.ModalityType.DOCUMENT_MODAL);
		setTitle(Messages2.getString(texts[61]));
		this.app = app;
		manager = Application.getInstance();
		addWindowListener(new CloseListener(this));
		addComponentListener(new ResizeListener2(this));

		try {
			addWindowFocusListener(new FocusListener(this));
			addWindowListener(new WindowCloseListener3(this));
			this.source = source;
			KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			this.getRootPane().registerKeyboardAction(event -> close(), keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			this.setSize(883, 486);
			JPanel scopePanel = new JPanel();
			ButtonGroup replaceKeep = new ButtonGroup();
			
			getContentPane().setLayout(new MigLayout(texts[25], texts[38], texts[40]));
			scopePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			
			getContentPane().add(scopePanel, texts[26]);
			scopePanel.setLayout(new MigLayout(texts[63], texts[40], texts[13]));
			
			fileRow = new JPanel();
			scopePanel.add(fileRow, texts[34]);
			fileRow.setLayout(new MigLayout("", texts[16], texts[41]));
			
			iconLabel = new JLabel("");
			iconLabel.setIcon(IconLoader.load(texts[17], texts[42], 12));
			fileRow.add(iconLabel, texts[14]);
			
			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);
			fileRow.add(pathField, texts[29]);
			   
			JButton exploreDrive = new JButton("");
			exploreDrive.addActionListener(l -> this.app.getMainView().getBrowser().selectPage(1).open());
			exploreDrive.setIcon(IconLoader.load(texts[33], texts[37], 12));
			fileRow.add(exploreDrive, texts[72]);

			optionsPanel = new JPanel();
			scopePanel.add(optionsPanel, texts[64]);
			optionsPanel.setLayout(new MigLayout(texts[63], texts[70], texts[30]));
			
			customNameCheck = new JCheckBox(Messages2.getString(texts[35]));
			optionsPanel.add(customNameCheck, texts[79]);
			customNameCheck.addActionListener(e -> {
				nameField.setEnabled(customNameCheck.isSelected());
				replaceRadio.setEnabled(customNameCheck.isSelected());
				keepRadio.setEnabled(customNameCheck.isSelected());
				runImport();
			});
			nameField = new JTextField();
			nameField.setHorizontalAlignment(SwingConstants.LEFT);
			nameField.setEnabled(false);
			nameField.getDocument().addDocumentListener(new TextChangeListener2(this));
		
			replaceRadio = new JRadioButton(Messages2.getString(texts[78]));
			replaceRadio.setSelected(true);
			replaceRadio.addActionListener(l -> runImport());
			replaceKeep.add(replaceRadio);
			optionsPanel.add(replaceRadio, texts[62]);
			
			keepRadio = new JRadioButton(Messages2.getString(texts[54]));
			keepRadio.addActionListener(l -> runImport());
			replaceKeep.add(keepRadio);
			
			
			optionsPanel.add(keepRadio, texts[18]);
			optionsPanel.add(nameField, texts[32]);
			nameField.setColumns(10);
			
			projectCheck = new JCheckBox(Messages2.getString(texts[57]));
			optionsPanel.add(projectCheck, texts[56]);
			projectCheck.addActionListener(l -> {
				runImport();
			});
			projectCheck.setSelected(true);
			projectCheck.setVisible(true);
			projectCheck.setHorizontalAlignment(SwingConstants.RIGHT);
			projectCheck.setFont(new Font(texts[39], Font.PLAIN, 11));
		
			
			filteredCheck = new JCheckBox(Messages2.getString(texts[15]));
			optionsPanel.add(filteredCheck, texts[46]);
			filteredCheck.addActionListener(l -> runImport());
			filteredCheck.setSelected(true);
			

			JPanel tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			scopePanel.add(tablePanel, texts[69]);
			tablePanel.setLayout(new MigLayout(texts[63], texts[40], texts[76]));

			JPanel filterPanel = new JPanel();
			filterPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			tablePanel.add(filterPanel, texts[53]);
			filterPanel.setLayout(new MigLayout(texts[63], texts[59], texts[40]));
			
			JButton refreshButton = new JButton("");
			refreshButton.setIcon(IconLoader.load(texts[33], texts[31], 16));
			refreshButton.addActionListener(a -> applyFilter(false));
			filterPanel.add(refreshButton, texts[19]);

			statusLabel = new JLabel(Messages2.getString(texts[6]));
			filterPanel.add(statusLabel, texts[11]);
			detailsPanel = new JPanel();
			detailsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			tablePanel.add(detailsPanel, texts[80]);
			detailsPanel.setLayout(new MigLayout(texts[63], texts[43], texts[3]));
			
			JPanel statePanel = new JPanel();
			detailsPanel.add(statePanel, texts[20]);
			statePanel.setLayout(new MigLayout(texts[63], texts[4], texts[7]));
			
			JCheckBox initialStateCheck = new JCheckBox(Messages2.getString(texts[77]));
			initialStateCheck.setEnabled(false);
			statePanel.add(initialStateCheck, texts[9]);
			
			JPanel sourcePanel = new JPanel();
			detailsPanel.add(sourcePanel, texts[58]);
			sourcePanel.setLayout(new MigLayout(texts[12], texts[73], texts[0]));
	
			JLabel filenameLabel = new JLabel(Messages2.getString(texts[71]));
			filenameLabel.setEnabled(false);
			sourcePanel.add(filenameLabel, texts[68]);
			
			JComboBox locationCombo = new JComboBox();
			locationCombo.setEnabled(false);
			locationCombo.setModel(new DefaultComboBoxModel(SourceType.values()));
			sourcePanel.add(locationCombo, texts[49]);
			
			JCheckBox forceRegenCheck = new JCheckBox(Messages2.getString(texts[74]));
			forceRegenCheck.setEnabled(false);
			detailsPanel.add(forceRegenCheck, texts[47]);
	
			JPanel disabledPanel = new JPanel();
			detailsPanel.add(disabledPanel, texts[22]);
			disabledPanel.setLayout(new MigLayout(texts[63], texts[8], texts[24]));
	
			JPanel disableCheckPanel = new JPanel();
			disabledPanel.add(disableCheckPanel, texts[36]);
			disableCheckPanel.setLayout(new MigLayout(texts[63], texts[44], texts[44]));
			
			JCheckBox disabledCheck = new JCheckBox(Messages2.getString(texts[66]));
			disabledCheck.setEnabled(false);
			disableCheckPanel.add(disabledCheck, texts[10]);
			
			JScrollPane filteredPanel = new JScrollPane();
			tablePanel.add(filteredPanel, texts[19]);
			JTable table = manager.table;
			filteredPanel.setViewportView(table);		
	
			manager.hideColumn(TableColumn2.idColumn.index());
			manager.hideColumn(TableColumn2.chargeColumn.index());
			manager.hideColumn(TableColumn2.projectNameColumn.index());
			manager.hideColumn(TableColumn2.projectIdColumn.index());
			manager.hideColumn(TableColumn2.initialStateColumn.index());
			manager.hideColumn(TableColumn2.originUserColumn.index());
			manager.hideColumn(TableColumn2.originDateColumn.index());
			manager.hideColumn(TableColumn2.importedIdColumn.index());
			manager.hideColumn(TableColumn2.filteredColumn.index());
			manager.hideColumn(TableColumn2.refreshColumn.index());
			manager.hideColumn(TableColumn2.ignoredColumn.index());
			table.getColumnModel().getColumn(TableColumn2.selectionColumn.index()).setMaxWidth(25);
			table.getColumnModel().getColumn(TableColumn2.stateColumn.index()).setMaxWidth(120);
			table.getColumnModel().getColumn(TableColumn2.fileNameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(TableColumn2.nameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(TableColumn2.originColumn.index()).setPreferredWidth(100);
			table.getColumnModel().getColumn(TableColumn2.dateColumn.index()).setPreferredWidth(120);
			table.setAutoCreateRowSorter(true);

			JPanel buttonPanel = new JPanel();
			tablePanel.add(buttonPanel, texts[5]);
			buttonPanel.setLayout(new MigLayout(texts[63], texts[44], texts[40]));
			
			importButton = new JButton(Messages2.getString(texts[28]));
			importButton.addActionListener( l -> requestConfirmation().thenAccept(answer -> {
				if (answer) {
					manager.commitSelection();
					applyFilter(true);
				}
				}
			
			));
			importButton.setFont(new Font(texts[1], Font.BOLD, 11));
			
			importButton.setIcon(IconLoader.load(texts[33], texts[65], 16));
			importButton.setFocusPainted(false);
			buttonPanel.add(importButton, texts[50]);
			
			detailsToggle = new JToggleButton("");
			
			detailsToggle.setIcon(IconLoader.load(texts[33], texts[27], 16));
			detailsToggle.setSelectedIcon(IconLoader.load(texts[33], texts[75], 16));
			detailsToggle.setFocusPainted(false);
			detailsToggle.addActionListener(l -> {
				toggleDetails();
			});
			buttonPanel.add(detailsToggle, texts[19]);
			
			nameField.setEnabled(customNameCheck.isSelected());	
			replaceRadio.setEnabled(customNameCheck.isSelected());
			keepRadio.setEnabled(customNameCheck.isSelected());
			initialized = true;
			setLocationRelativeTo(app.getFrame());
			refreshPath();
	
		} catch (Exception x) {
			Log.logger.debug(Log.stackTrace(x));
		}
	}

	@Override
	public void doLayout() {
		manager.table.revalidate();
		super.doLayout();
	}

	public void showOver(JFrame owner, boolean refreshData) {
		int flag = Application.flowFlag();
		if (isVisible()) {
			setVisible(false);
			if (flag == 0)
				return;
		}
		showRelativeTo(owner);

	}

	public void showRelativeTo(JFrame rootWindow) {
		runImport();
		setLocationRelativeTo(rootWindow);
		setVisible(true);
		toFront();
	}

	String getPath() {
		return pathField.getText();
	}

	boolean isFilteredSelected() {
		return filteredCheck.isSelected();
	}

	boolean isProjectSelected() {
		return projectCheck.isSelected();
	}

	void runImport() {
		int state = Application.flowState();
		int enabled = 1;
		if (!initialized) return;
		if (!busy) {
			busy = true;
			String prefix = "";
			String customName = "";
			if (projectCheck.isSelected()) {

				prefix = source.getPrefix();
			}
		
			naming: {
				if (customNameCheck.isSelected() && !nameField.getText().equals("")) {
					customName = nameField.getText();
					if (!replaceRadio.isSelected()) {
						manager.applyNames(prefix, customName, true);
						if (state != 0)
							break naming;
					}
					manager.applyNames(prefix, customName, false);
					if (state == 0)
						manager.applyNames(prefix, customName, true);
				} else {

					manager.applyNames(prefix, customName, true);
				}
			}
			manager.refreshTable();
			updateStatus();
		}
		busy = false;
		if (enabled == 0) {
			importButton.setEnabled(false);
			if (state != 0)
				return;
		}
		importButton.setEnabled(true);

	}

	void updateStatus() {
		int state = Application.flowState();
		int stats[] = manager.countStates(filteredCheck.isSelected());
		int news = stats[FileState.NEW.index()];
		int outdateds = stats[FileState.OUTDATED.index()];
		int deleteds = stats[FileState.DELETED.index()];
		if (news + outdateds + deleteds == 0) {
			statusLabel.setText(Messages2.getString(texts[51]));
			if (state != 0)
				return;
		}
		
		
		String statusNew = "";
		String statusOutdated = "";
		String statusDeleted = "";
		if (news > 0) {
			if (news > 1)
				statusNew = new StringBuilder(String.valueOf(news)).append(Messages2.getString(texts[2])).toString();
			else
				statusNew = new StringBuilder(String.valueOf(news)).append(Messages2.getString(texts[45])).toString();
		}
		if (outdateds > 0) {
			if (outdateds > 1)
				statusOutdated = new StringBuilder(String.valueOf(outdateds)).append(Messages2.getString(texts[48])).toString();
			else
				statusOutdated = new StringBuilder(String.valueOf(outdateds)).append(Messages2.getString(texts[52])).toString();
		}
		if (deleteds > 0) {
			if (deleteds > 1)
				statusDeleted = new StringBuilder(String.valueOf(deleteds)).append(Messages2.getString(texts[21])).toString();
			else
				statusDeleted = new StringBuilder(String.valueOf(deleteds)).append(Messages2.getString(texts[23])).toString();
		}
		statusLabel.setText(new StringBuilder(String.valueOf(statusNew)).append(statusOutdated).append(statusDeleted).toString().substring(0, new StringBuilder(String.valueOf(statusNew))
				.append(statusOutdated)
				.append(statusDeleted)
				.toString().length() - 2));

	}

	private void applyFilter(boolean resetChanges) {
		manager.filterFiles(resetChanges);
	}
	
	final void refreshPath() {
		busy = true;
		int state = Application.flowState();
		File path = source.getImportPath().toFile();

		if (path.exists()) {
			selectedPath = source.getImportPath();
			pathField.setText(selectedPath.toString());
			pathField.setToolTipText(selectedPath.toString());
			Log.logger.info(texts[67] + source.getImportPath());

			if (state != 0) {
				busy = false;

				return;
			}
		} 
		Log.logger.warn(texts[55] + source.getImportPath());

		busy = false;
	}

	public void close() {
		this.setVisible(false);
		app.unlockUi();
	}

	public void commitAndClose() {	
		manager.commitSelection();
		this.setVisible(false);
		app.unlockUi();
	}
	
	public CompletableFuture<Boolean> requestConfirmation() {
		Log.logger.error(texts[60]);
		
		return Application.getInstance().confirmReset();
		
	}

	@Override
	public void setVisible(boolean b) {
		int state = Application.flowState();
		if (b) {
			app.lockUi();
			if (state == 0)
				app.unlockUi();
		} else {
			app.unlockUi();
		}
		super.setVisible(b);
	}

	@Override
	public void refresh(Event e) {
		runImport();
		manager.reload();

		
	}	
	
	private static final String[] texts;

	// Decodes the dialog's packed text table.
	static {
		String[] decoded = new String[81];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0002';
		int position = -1;
		outer: while (packedLength > 0) {
			int key = 50;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int mode = pass;
				int modeCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = key;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int maskCopy = mask;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String value = new String(buffer).intern();
							int limitSnapshot = limit;
							switch (mode) {
								case 0:
									decoded[index++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									break outer;
								default:
									decoded[index++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\u0014';
									position = -1;
									break;
							}
							key = 103;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int maskValue = mask;
					char[] target = buffer;
					int targetPosition = charIndex;
					while (true) {
						char[] targetChars = target;
						int targetIndex = targetPosition;
						int maskUsed = maskValue;
						char original = target[targetPosition];
						int salt;
						switch (charIndex % 7) {
							case 0:
								salt = 95;
								break;
							case 1:
								salt = 44;
								break;
							case 2:
								salt = 22;
								break;
							case 3:
								salt = 73;
								break;
							case 4:
								salt = 98;
								break;
							case 5:
								salt = 118;
								break;
							default:
								salt = 10;
								break;
						}
						targetChars[targetIndex] = (char) (original ^ (maskUsed ^ salt));
						charIndex++;
						if (mask != 0) {
							ready = 1;
							break;
						}
						maskValue = mask;
						target = buffer;
						targetPosition = mask;
					}
				}
			}
		}
		texts = decoded;
	}


	/** The window listeners below share this base: each keeps the dialog it acts on. */
	abstract static class DialogWindowListener extends java.awt.event.WindowAdapter {
		final ImportDialog3 dialog;

		DialogWindowListener(ImportDialog3 dialog) {
			this.dialog = dialog;
		}
	}

	/** Closing the window closes the dialog as Escape does. */
	static final class CloseListener extends DialogWindowListener {
		CloseListener(ImportDialog3 dialog) {
			super(dialog);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent e) {
			dialog.close();
		}
	}

	/** Lays the table out again when the dialog is resized. */
	static final class ResizeListener2 extends java.awt.event.ComponentAdapter {
		private final ImportDialog3 dialog;

		ResizeListener2(ImportDialog3 dialog) {
			this.dialog = dialog;
		}

		@Override
		public void componentResized(java.awt.event.ComponentEvent e) {
			dialog.manager.table.revalidate();
		}
	}

	/** When the dialog gains the focus, the import folder is read again and the preview renewed. */
	static final class FocusListener extends DialogWindowListener {
		FocusListener(ImportDialog3 dialog) {
			super(dialog);
		}

		@Override
		public void windowGainedFocus(java.awt.event.WindowEvent e) {
			dialog.refreshPath();
			dialog.refresh(null);
		}
	}

	/** When the dialog is opened, the import folder is read and the preview made. */
	static final class WindowCloseListener3 extends DialogWindowListener {
		WindowCloseListener3(ImportDialog3 dialog) {
			super(dialog);
		}

		@Override
		public void windowOpened(java.awt.event.WindowEvent e) {
			dialog.refresh(null);
		}
	}

	/** Typing a custom name renews the preview. */
	static final class TextChangeListener2 implements javax.swing.event.DocumentListener {
		private final ImportDialog3 dialog;

		TextChangeListener2(ImportDialog3 dialog) {
			this.dialog = dialog;
		}

		@Override
		public void insertUpdate(javax.swing.event.DocumentEvent e) {
			changedUpdate(e);
		}

		@Override
		public void removeUpdate(javax.swing.event.DocumentEvent e) {
			changedUpdate(e);
		}

		@Override
		public void changedUpdate(javax.swing.event.DocumentEvent e) {
			dialog.runImport();
		}
	}
}
