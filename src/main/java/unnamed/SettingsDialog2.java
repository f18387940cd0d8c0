/*
 * Builds an application-modal settings dialog whose tabs edit data, alternative, cache, sharing
 * and log paths, language, theme, icon mode and key bindings, and writes them back to the host's
 * Settings. The constructor builds every tab, then reloadSettings and populateFields copy stored
 * values into the fields; only after that is initialized set, so checkFields and the language box
 * react to the user alone. Edits set the shared changed flag and call checkFields, which validates
 * paths against the required flags and enables the OK button. OK runs finish(true), which calls
 * applyChanges (validators, directory creation, setters) and then commits; Cancel, Escape and the
 * window's close box go through requestClose, which asks first when changed is set. The updating
 * flag marks programmatic filling of fields so listeners don't count it as a user change.
 */
package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog for application settings.
 */
public class SettingsDialog2 extends JDialog implements Refreshable, KeyHandler {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Replaces the host whose main frame, app context and mode the other methods use; unlike the
	 * constructor's argument, it is stored without a null check.
	 */
	public void setApp(AppHost2 application) {
		this.app = application;
	}

	public AppHost2 getApp() {
		return this.app;
	}

	/**
	 * Validates the path fields and enables the OK button when all required
	 * fields are valid and something changed.
	 */
	public void checkFields() {
		// valid is cleared by any check that must pass and fails; infoFound records whether
		// ServiceInfo was found and gates the data and alternative path checks below.
		boolean valid = true;
		boolean infoFound = false;
		// Until the constructor sets initialized, this method does nothing, so the calls made from
		// populateFields and applyLanguage during construction leave the OK button as
		// reloadSettings left it, disabled.
		if (initialized) {
			// The wait cursor goes on both this dialog and the main frame and is switched back to
			// the default cursor at the end of this block.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			app.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Log.trace(strings[94]);
			// When updating is already set, as during applyLanguage, the checks are skipped; valid
			// then stays true and the OK button below depends on changed alone.
			if (!updating) {
				updating = true;
				// The status area is only refreshed while the status field holds non-blank text;
				// otherwise infoFound stays false and the data and alternative path checks are
				// skipped.
				if (!statusField.getText().trim().isEmpty()) {
					ServiceInfo info = AppHost.getContext().getService(ServiceInfo.class);
					JLabel stateIcon = new JLabel();
					JLabel detailIcon = new JLabel();
					// Found: name, separator and version are shown, with a detail tooltip built by
					// InfoFormatter. Not found: red text and an error tooltip go on both the label
					// and the field.
					if (info != null) {
						stateIcon.setIcon(IconLoader.load(strings[46], strings[149], 14));
						stateIcon.setToolTipText(Messages2.get(strings[139]));
						statusLabel.setText(info.getName() + strings[26] + info.getVersion());
						statusLabel.setToolTipText(null);
						statusField.setToolTipText(null);
						detailIcon.setVisible(true);
						detailIcon.setToolTipText(InfoFormatter.describe(info));
						infoFound = true;
					} else {
						stateIcon.setIcon(IconLoader.load(strings[46], strings[12], 14));
						stateIcon.setToolTipText(Messages2.get(strings[43]));
						statusLabel.setForeground(Color.RED);
						statusLabel.setToolTipText(Messages2.get(strings[59]));
						statusField.setForeground(Color.RED);
						statusField.setToolTipText(Messages2.get(strings[59]));
						detailIcon.setVisible(false);
					}
				}
				// The default-name field must hold non-blank text before the data and alternative
				// paths are checked.
				boolean hasName = !nameField.getText().trim().equals("");
				JLabel dirIcon = new JLabel();
				JLabel altPathIcon = new JLabel();
				if (hasName && infoFound) {
					// With the checkbox ticked the directory controls are enabled and the
					// directory must pass its check; unticked, they are disabled and the directory
					// is not checked.
					if (enabledBox.isSelected()) {
						actionButton.setEnabled(true);
						dirField.setEnabled(true);
						browseDirButton.setEnabled(true);
						dirIcon.setVisible(true);
						// PathField.checkPath returning null counts as a failed check, here and
						// for the other paths below.
						if (PathField.checkPath(dirField, dirIcon, "", "", false, false) == null) {
							valid = false;
						}
					} else {
						dirIcon.setVisible(false);
						actionButton.setEnabled(false);
						dirField.setEnabled(false);
						browseDirButton.setEnabled(false);
					}
					altPathIcon.setVisible(true);
					// The alternative path only blocks OK once vPathRequired is set, which happens
					// when the user types in that field or picks a folder with its browse button.
					Boolean altPathOk = PathField.checkPath(altPathField, altPathIcon, "", "", false, false);
					if (vPathRequired && altPathOk == null) {
						valid = false;
					}
				}
				// Cache and log paths are checked whether or not the name and service info were
				// found; like the alternative path, they only block OK after their own required
				// flag is set by typing or browsing.
				Boolean cachePathOk = PathField.checkPath(cachePathField, cachePathIcon, "", "", false, false);
				if (jPathRequired && cachePathOk == null) {
					valid = false;
				}
				Boolean logPathOk = PathField.checkPath(logPathField, logPathIcon, "", "", true, false);
				if (mPathRequired && logPathOk == null) {
					valid = false;
				}
				// Clearing the guard here lets the next edit run the checks again.
				updating = false;
			}
			// OK ends up enabled only for changed && valid; for example, with changed set,
			// jPathRequired set and a cache path that fails its check, OK stays disabled.
			applyButton.setEnabled(false);
			if (changed && valid) {
				applyButton.setEnabled(true);
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			app.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Creates a new SettingsDialog2 instance.
	 * 
	 * @param parentWindow the parent window
	 * @param app the application owner
	 */
	public SettingsDialog2(Window parentWindow, @NotNull AppHost2 app) {
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// shown.
		super(parentWindow, Dialog.ModalityType.APPLICATION_MODAL);
		// Closing by the title bar goes through requestClose, which may ask about unsaved changes.
		this.addWindowListener(new WindowCloseListener(this));
		// The listener only re-selects the language once initialized is set, so a locale change
		// during construction has no effect on the box.
		Converter.addListener(new LocaleListener(this));
		this.getContentPane().setLayout(new MigLayout("", strings[96], strings[0]));
		this.mainPanel = createMainPanel();
		this.tabs = new JTabbedPane(JTabbedPane.TOP);
		// Any exception while building is logged and swallowed, so the constructor returns
		// normally with initialized still false and checkFields inert.
		try {
			KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// closeAction is a field initializer, and those run after super() but before this
			// constructor body, so it is already set when Escape is bound to it.
			this.getRootPane().registerKeyboardAction(closeAction, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			// A null host throws here; the catch below logs it and the rest of construction is
			// skipped.
			this.app = Objects.requireNonNull(app, strings[10]);
			// settings must be set before the tabs are built, because the general and sharing tabs
			// read its lock flags to enable their browse buttons.
			this.settings = app.getSettings();
			setSize(650, 720);
			this.setResizable(true);
			Log.logger.debug(strings[103]);
			mainPanel.add(tabs);
			tabs.setFocusable(false);
			tabs.addChangeListener(new TabChangeListener(this));
			String buttonFont = strings[129];
			// The button bar comes before the tabs so applyButton exists when tab listeners call
			// markChanged and when reloadSettings disables it.
			applyButton = buildButtonBar(buttonFont);
			// refreshTabIcons looks up SettingsTab.forIndex by position, so the order of these
			// addTab calls decides which icon each tab gets. The general tab must come before the
			// sharing tab, whose cache and log fields copy altPathField's border.
			tabs.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getIcon(), buildGeneralTab(buttonFont),
					null);
			tabs.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getIcon(), buildSharingTab(buttonFont),
					null);
			tabs.addTab(SettingsTab.BINDINGS.getTitle(), SettingsTab.BINDINGS.getIcon(), buildBindingsTab(), null);
			tabs.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getIcon(), buildInterfaceTab(buttonFont),
					null);
			tabs.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getIcon(), buildSystemTab(), null);
			// reloadSettings already ends with populateFields; both run before initialized is set,
			// so their checkFields calls do nothing and the language box listener ignores
			// applyLanguage's selection.
			reloadSettings();
			populateFields();
			applyLanguage();
			// changed is cleared after loading so values filled in by code do not count as user
			// edits.
			initialized = true;
			changed = false;
			// selectTab ignores an index outside the current tab count.
			selectTab(tabIndex);
			setLocationRelativeTo(parentWindow);
		} catch (Exception ex) {
			Log.logger.error(Messages2.get(strings[130]) + ex.getMessage());
			Log.logger.error(Log.stackTrace(ex));
		}
	}

	private JPanel createMainPanel() {
		// The BorderLayout panel is placed in the content pane's MigLayout with a constraint from
		// the strings table; the constructor then puts the tabbed pane in it.
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout(0, 0));
		this.getContentPane().add(contentPanel, strings[66]);
		return contentPanel;
	}

	/** Build the Bindings tab using external OptionsPanel. */
	private OptionsPanel buildBindingsTab() {
		// The options panel reports its edits through markChanged, and its confirmAndCommit joins
		// the validators that applyChanges runs before any setting is written.
		OptionsPanel panel = new OptionsPanel(this.getApp(), this::markChanged);
		this.validators.add(panel::confirmAndCommit);
		return panel;
	}

	/**
	 * Runs all registered validators.
	 * 
	 * @return true if all validators succeed
	 */
	public boolean validateAll() {
		// Validators run in registration order and the first failure stops the loop; a null result
		// counts as failure through Boolean.TRUE.equals, a thrown exception is logged and also
		// fails, and an empty list passes.
		for (Callable<Boolean> validator : validators) {
			try {
				boolean ok = Boolean.TRUE.equals(validator.call());
				if (!ok)
					return false;
			} catch (Exception ex) {
				Log.logger.error(Log.stackTrace(ex));
				return false;
			}
		}
		return true;
	}

	/** Build General settings tab. */
	private JPanel buildGeneralTab(String font) {
		// The titled paths panel comes first, then the status panel with the workspace field, the
		// default-name panel and the notification panel.
		JPanel contentPanel = new JPanel();

		// The paths panel has a preferred size of 503 by 90 pixels; its fields are kept in
		// instance fields for checkFields, reloadSettings and applyChanges.
		pathsPanel = new JPanel(); 
		pathsPanel.setPreferredSize(new Dimension(503, 90));
		TitledEtchedBorder etchedBorder;
		{
			JLabel headerLabel = new JLabel(Messages2.get(strings[178]));
			headerLabel.setOpaque(true);
			Font derivedFont = headerLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC);
			headerLabel.setFont(derivedFont);
	
			contentPanel.setLayout(new MigLayout("", strings[125], strings[51]));
	
			// The bold italic header label is drawn as the title of an etched border around
			// pathsPanel.
			etchedBorder = new TitledEtchedBorder(headerLabel, pathsPanel, BorderFactory.createEtchedBorder());
			
			pathsPanel.setBorder(etchedBorder);

			contentPanel.add(pathsPanel, strings[81]);
		}

		pathsPanel.setLayout(new MigLayout("", strings[156], strings[44]));
		{
			JLabel lblDefaultPath = new JLabel(Messages2.get(strings[37]));
			lblDefaultPath.setToolTipText(Messages2.get(strings[102]));
			pathsPanel.add(lblDefaultPath, strings[138]);
			lblDefaultPath.setFont(new Font(font, Font.ITALIC, 11));
		}

		{
			// The display path is shown read-only and disabled; populateFields fills it from
			// settings.getDisplayPath.
			pathField = new JTextField();
			pathsPanel.add(pathField, strings[16]);
			pathField.setEnabled(false);
			pathField.setEditable(false);
			pathField.setToolTipText(Messages2.get(strings[56]));
			pathField.setFont(new Font(font, Font.PLAIN, 11));
			pathField.setColumns(10);
			pathField.setBorder(BorderFactory.createCompoundBorder(pathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));			
		}
		{
			// The checkbox starts disabled here; populateFields and reloadSettings set its ticked
			// state from settings.isNotify, and applyChanges writes it back with setNotifyFlag.
			enabledBox = new JCheckBox(Messages2.get(strings[11]));
			enabledBox.setEnabled(false);
			pathsPanel.add(enabledBox, strings[71]);
			// Programmatic ticks while updating is set are ignored; a user click marks the dialog
			// changed and re-runs checkFields, which enables or disables the directory controls.
			enabledBox.addActionListener(ae -> {
				if (!updating) {
					changed = true;
					checkFields();
				}
			});
			enabledBox.setToolTipText(strings[90] + Messages2.get(strings[1]) + strings[148]);
			enabledBox.setFont(new Font(font, Font.PLAIN, 11));
		}
		{
			// The directory field stays disabled until checkFields sees a default name, service
			// info and a ticked checkbox.
			dirField = new JTextField();
			dirField.setToolTipText(Messages2.get(strings[29]));
			dirField.addKeyListener(new DirKeyListener(this));
			pathsPanel.add(dirField, strings[60]);
			dirField.setEnabled(false);
			dirField.setFont(new Font(font, Font.PLAIN, 11));
			dirField.setColumns(10);
			dirField.setBorder(BorderFactory.createCompoundBorder(dirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		}
		{
			this.browseDirButton = new JButton("");
			browseDirButton.setIcon(IconLoader.load(strings[109], strings[52], 24));
			pathsPanel.add(browseDirButton, strings[20]);
			browseDirButton.addActionListener(ae -> {
				// The chooser opens at the typed path resolved to an absolute file, so relative
				// text is taken against the process's working directory.
				File current = new File(dirField.getText());
				Cleaner fileChooser = new Cleaner();
				fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fileChooser.setCurrentDirectory(current.getAbsoluteFile());
				fileChooser.setSelectedFile(current.getAbsoluteFile());
				fileChooser.setDialogTitle(Messages2.get(strings[142]));
				fileChooser.setApproveButtonText(Messages2.get(strings[165]));
				Integer result = null;
				result = fileChooser.showOpenDialog(this);
				requestFocus();
				// result is auto-unboxed for the switch; only APPROVE_OPTION changes anything.
				switch (result) {
				case JFileChooser.APPROVE_OPTION:
					if (fileChooser.getSelectedFile() != null) {
						File chosenOutcome = null;
						// A selected name that does not exist is replaced by its parent folder;
						// for example, picking /data/new inside /data when new is absent stores
						// /data.
						if (fileChooser.getSelectedFile().exists()) {
							chosenOutcome = fileChooser.getSelectedFile();
						} else {
							chosenOutcome = new File(fileChooser.getSelectedFile().getParent());
						}
						changed = true;
						dirField.setText(chosenOutcome.getAbsolutePath());
						dirField.setToolTipText(dirField.getText());
						checkFields();
					}
					break;
				case JFileChooser.CANCEL_OPTION:
					break;
				case JFileChooser.ERROR_OPTION:
					break;
				}
				// The chooser's child components are removed after use and the local reference
				// dropped.
				fileChooser.removeAll();
				fileChooser = null;
			});
			browseDirButton.setEnabled(false);
		}
		{
			altPathField = new JTextField();
			altPathField.addKeyListener(new AltKeyListener(this));
			JLabel lblPrivatePath = new JLabel(Messages2.get(strings[174]));
			pathsPanel.add(lblPrivatePath, strings[170]);
			lblPrivatePath.setToolTipText(null);
			lblPrivatePath.setFont(new Font(font, Font.ITALIC, 11));
			pathsPanel.add(altPathField, strings[54]);
			altPathField.setToolTipText(Messages2.get(strings[131]));
			altPathField.setFont(new Font(font, Font.PLAIN, 11));
			altPathField.setColumns(10);
			altPathField.setBorder(BorderFactory.createCompoundBorder(altPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		}
		{
			JLabel lblDirOK = new JLabel("");
			lblDirOK.setIcon(IconLoader.load(strings[46], strings[62], 14));
			lblDirOK.setHorizontalAlignment(SwingConstants.CENTER);
			lblDirOK.setFont(new Font(font, Font.PLAIN, 11));
			pathsPanel.add(lblDirOK, strings[78]);
		}
		{
			JLabel lblFileOK = new JLabel("");
			lblFileOK.setIcon(IconLoader.load(strings[46], strings[149], 14));
			lblFileOK.setHorizontalAlignment(SwingConstants.CENTER);
			lblFileOK.setFont(new Font(font, Font.PLAIN, 11));
			pathsPanel.add(lblFileOK, strings[98]);
		}

		JLabel lblPrivateOK = new JLabel("");
		lblPrivateOK.setIcon(IconLoader.load(strings[46], strings[149], 14));
		lblPrivateOK.setHorizontalAlignment(SwingConstants.CENTER);
		lblPrivateOK.setFont(new Font(font, Font.PLAIN, 11));
		pathsPanel.add(lblPrivateOK, strings[36]);

		JButton btnAltDir = new JButton();
		btnAltDir.setIcon(IconLoader.load(strings[46], strings[6], 24));
		btnAltDir.setMaximumSize(new Dimension(30, 30));
		// The alternative-path browse button is disabled when settings locks that path;
		// populateFields disables the text field under the same flag.
		btnAltDir.setEnabled(!settings.isAltPathLocked());
		pathsPanel.add(btnAltDir, strings[21]);

		// The action button has no listener here; checkFields enables and disables it together
		// with the directory field.
		actionButton = new JButton(Messages2.get(strings[169]));
		pathsPanel.add(actionButton, strings[177]);
		actionButton.setEnabled(false);

		btnAltDir.addActionListener(ae -> {
			File current = new File(altPathField.getText());
			Cleaner fileChooser = new Cleaner();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fileChooser.setCurrentDirectory(current.getAbsoluteFile());
			fileChooser.setSelectedFile(current.getAbsoluteFile());
			fileChooser.setDialogTitle(Messages2.get(strings[137]));
			fileChooser.setApproveButtonText(Messages2.get(strings[83]));
			Integer result = null;
			result = fileChooser.showOpenDialog(this);
			requestFocus();
			switch (result) {
			case JFileChooser.APPROVE_OPTION:
				if (fileChooser.getSelectedFile() != null) {
					File chosenOutcome = null;
					if (fileChooser.getSelectedFile().exists()) {
						chosenOutcome = fileChooser.getSelectedFile();
					} else {
						chosenOutcome = new File(fileChooser.getSelectedFile().getParent());
					}
					changed = true;
					// Choosing a folder makes the alternative path required, so a later failing
					// check on it keeps OK disabled.
					vPathRequired = true;
					altPathField.setText(chosenOutcome.getAbsolutePath());
					altPathField.setToolTipText(altPathField.getText());
					checkFields();
				}
				break;
			case JFileChooser.CANCEL_OPTION:
				break;
			case JFileChooser.ERROR_OPTION:
				break;
			}
			fileChooser.removeAll();
			fileChooser = null;
		});

		JPanel pnlGeneral = new JPanel();
		pnlGeneral.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(pnlGeneral, strings[162]);
		pnlGeneral.setLayout(new MigLayout("", strings[153], strings[57]));

		JLabel lblValidate = new JLabel("");
		pnlGeneral.add(lblValidate, strings[134]);
		lblValidate.setIcon(IconLoader.load(strings[46], strings[50], 24));
		lblValidate.setHorizontalAlignment(SwingConstants.CENTER);
		lblValidate.setFont(new Font(font, Font.PLAIN, 11));

		// checkFields replaces this label text with the service name and version, or colors it red
		// when no service is found.
		statusLabel = new JLabel(strings[104]);
		pnlGeneral.add(statusLabel, strings[100]);
		statusLabel.setFont(new Font(font, Font.BOLD, 11));

		JLabel lblDirOK_1 = new JLabel("");
		pnlGeneral.add(lblDirOK_1, strings[146]);
		lblDirOK_1.setIcon(IconLoader.load(strings[46], strings[149], 14));
		lblDirOK_1.setHorizontalAlignment(SwingConstants.CENTER);
		lblDirOK_1.setFont(new Font(font, Font.PLAIN, 11));

		// Read-only; checkFields only updates the status area while this field holds non-blank
		// text.
		statusField = new JTextField("");
		pnlGeneral.add(statusField, strings[91]);
		statusField.setEnabled(false);
		statusField.setEditable(false);
		statusField.setFont(new Font(font, Font.PLAIN, 11));
		statusField.setColumns(10);
		statusField.setBorder(BorderFactory.createCompoundBorder(statusField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		// The workspace field starts from the settings default path and is also given the item
		// type's default path; reloadSettings later sets its value from the session workspace.
		ItemType item = AppHost.getContext().getItemType();
		String addText = Messages.format(strings[122]);
		String startPath = settings.getDefaultPath();
		workspaceField = new PathField(this, startPath, item.getDefaultPath(), addText, "", strings[173], true, true,
				false);

		pnlGeneral.add(workspaceField, strings[19]);
		ChangeBinder.bind(workspaceField, false);

		JPanel pnlInfo = new JPanel();
		pnlInfo.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(pnlInfo, strings[32]);
		pnlInfo.setLayout(new MigLayout("", strings[111], strings[93]));

		infoLabel = new JLabel("");
		pnlInfo.add(infoLabel, strings[150]);
		infoLabel.setFont(new Font(font, Font.PLAIN, 11));

		JLabel spacer = new JLabel(Messages2.get(strings[33]));
		pnlInfo.add(spacer, strings[39]);
		spacer.setFont(new Font(font, Font.PLAIN, 11));

		// Read-only; populateFields puts the settings default name here, and checkFields requires
		// it to be non-blank before checking the data and alternative paths.
		nameField = new JTextField();
		pnlInfo.add(nameField, strings[7]);
		nameField.setEditable(false);
		nameField.setToolTipText(Messages2.get(strings[65]));
		nameField.setFont(new Font(font, Font.BOLD, 14));
		nameField.setColumns(10);

		JTextField txtField = new JTextField();
		pnlInfo.add(txtField, strings[147]);
		txtField.setEditable(false);
		txtField.setEnabled(false);
		txtField.setColumns(10);

		JPanel pnlNotification = new JPanel();
		pnlNotification.setBorder(new TitledBorder(UIManager.getBorder(strings[88]),
				Messages2.get(strings[135]), TitledBorder.LEADING, TitledBorder.TOP, null));
		pnlNotification.setLayout(new MigLayout(strings[97], strings[14], strings[42]));

		// The notification and sync boxes start disabled and unticked, reloadSettings unticks them
		// again, and applyChanges copies their state to the app context.
		notifyBox = new JCheckBox(Messages2.get(strings[123]));
		notifyBox.setEnabled(false);
		notifyBox.addActionListener(ae -> markChanged());
		pnlNotification.add(notifyBox, strings[159]);

		syncBox = new JCheckBox(Messages2.get(strings[84]));
		syncBox.setEnabled(false);
		syncBox.addActionListener(ae -> markChanged());
		syncBox.setSelected(false);
		pnlNotification.add(syncBox, strings[25]);

		contentPanel.add(pnlNotification, strings[108]);
		return contentPanel;
	}

	/** Build Sharing settings tab. */
	private Component buildSharingTab(String font) {
		JPanel contentPanel = new JPanel();
		{
			// The tab holds two titled panels, one for the cache path with the sharing controls
			// and one for the log path.
			contentPanel.setLayout(new MigLayout("", strings[151], strings[67]));
			JPanel cachePathPanel = new JPanel();
			cachePathPanel.setPreferredSize(new Dimension(503, 90));
			cachePathPanel.setBounds(3, 339, 581, 119);
			JLabel lblCachePath = new JLabel(Messages2.get(strings[69]));
			lblCachePath.setOpaque(true);
			Font cpFont = lblCachePath.getFont();
			lblCachePath.setFont(cpFont.deriveFont(Font.BOLD | Font.ITALIC));
			cachePathPanel.setBorder(new TitledEtchedBorder(lblCachePath, cachePathPanel, BorderFactory.createEtchedBorder()));
			contentPanel.add(cachePathPanel, strings[66]);
			cachePathPanel.setLayout(new MigLayout(strings[127], strings[68], strings[61]));
			{
				cachePathLabel = new JLabel(Messages2.get(strings[95]));
				cachePathLabel.setToolTipText(null);
				cachePathLabel.setFont(new Font(font, Font.ITALIC, 11));
				cachePathPanel.add(cachePathLabel, strings[154]);

				cachePathIcon = new JLabel("");
				cachePathIcon.setIcon(IconLoader.load(strings[46], strings[149], 14));
				cachePathIcon.setHorizontalAlignment(SwingConstants.CENTER);
				cachePathIcon.setFont(new Font(font, Font.PLAIN, 11));
				cachePathPanel.add(cachePathIcon, strings[115]);

				cachePathField = new JTextField();
				cachePathField.addKeyListener(new CachePathKeyListener(this));
				cachePathField.setFont(new Font(font, Font.PLAIN, 11));
				cachePathField.setColumns(10);
				// The border is derived from altPathField's border, so buildGeneralTab must have
				// run before this method.
				cachePathField.setBorder(BorderFactory.createCompoundBorder(altPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
				cachePathPanel.add(cachePathField, strings[58]);

				JButton btnChoose = new JButton("");
				cachePathPanel.add(btnChoose, strings[72]);
				btnChoose.setMaximumSize(new Dimension(30, 30));
				btnChoose.setIcon(IconLoader.load(strings[46], strings[6], 24));
				// Disabled when settings locks the cache path; populateFields disables the text
				// field under the same flag.
				btnChoose.setEnabled(!settings.isCacheLocked());
				btnChoose.addActionListener(ae -> {
					// The app context is flushed before the chooser opens; the log path button
					// does the same.
					app.getAppContext().flush();
					File current = new File(cachePathField.getText());
					Cleaner fileChooser = new Cleaner();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					fileChooser.setCurrentDirectory(current.getAbsoluteFile());
					fileChooser.setSelectedFile(current.getAbsoluteFile());
					fileChooser.setDialogTitle(Messages2.get(strings[18]));
					fileChooser.setApproveButtonText(Messages2.get(strings[8]));
					Integer result = null;
					result = fileChooser.showOpenDialog(this);
					requestFocus();
					switch (result) {
					case JFileChooser.APPROVE_OPTION:
						if (fileChooser.getSelectedFile() != null) {
							File chosenOutcome = null;
							if (fileChooser.getSelectedFile().exists()) {
								chosenOutcome = fileChooser.getSelectedFile();
							} else {
								chosenOutcome = new File(fileChooser.getSelectedFile().getParent());
							}
							cachePathField.setText(chosenOutcome.getAbsolutePath());
							changed = true;
							// Choosing a folder makes the cache path required, so checkFields now
							// blocks OK if it fails.
							jPathRequired = true;
							checkFields();
						}
						break;
					case JFileChooser.CANCEL_OPTION:
						break;
					case JFileChooser.ERROR_OPTION:
						break;
					}
					fileChooser.removeAll();
					fileChooser = null;
				});
			}

			JPanel sharingPath = new JPanel();
			cachePathPanel.add(sharingPath, strings[114]);
			sharingPath.setLayout(new MigLayout(strings[127], strings[77], strings[160]));

			// The sharing checkbox starts disabled; populateFields sets it from isSharingFlag and
			// applyChanges writes it back.
			sharingBox = new JCheckBox(Messages2.get(strings[175]));
			sharingBox.setEnabled(false);
			sharingPath.add(sharingBox, strings[70]);

			sharingLabel = new JLabel(Messages2.get(strings[136]));
			sharingPath.add(sharingLabel, strings[168]);

			sharingField = new JTextField();
			// Typing here marks a change and re-runs checkFields without making any path required.
			sharingField.addKeyListener(new SharingKeyListener(this));
			sharingPath.add(sharingField, strings[116]);
			sharingField.setColumns(10);
		}
		{
			JPanel logPathPanel = new JPanel();
			logPathPanel.setPreferredSize(new Dimension(503, 90));
			logPathPanel.setBounds(3, 339, 581, 119);
			JLabel lblLogPath = new JLabel(Messages2.get(strings[132]));
			lblLogPath.setOpaque(true);
			Font cpFont = lblLogPath.getFont();
			lblLogPath.setFont(cpFont.deriveFont(Font.BOLD | Font.ITALIC));
			logPathPanel.setBorder(new TitledEtchedBorder(lblLogPath, logPathPanel, BorderFactory.createEtchedBorder()));
			contentPanel.add(logPathPanel, strings[162]);
			logPathPanel.setLayout(new MigLayout(strings[127], strings[73], strings[89]));
			{
				logPathLabel = new JLabel(Messages2.get(strings[35]));
				logPathLabel.setToolTipText(null);
				logPathLabel.setFont(new Font(font, Font.ITALIC, 11));
				logPathPanel.add(logPathLabel, strings[9]);

				logPathIcon = new JLabel("");
				logPathIcon.setIcon(IconLoader.load(strings[46], strings[149], 14));
				logPathIcon.setHorizontalAlignment(SwingConstants.CENTER);
				logPathIcon.setFont(new Font(font, Font.PLAIN, 11));
				logPathPanel.add(logPathIcon, strings[176]);

				logPathField = new JTextField();
				logPathField.addKeyListener(new LogPathKeyListener(this));
				logPathField.setFont(new Font(font, Font.PLAIN, 11));
				logPathField.setColumns(10);
				logPathField.setBorder(BorderFactory.createCompoundBorder(altPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
				logPathPanel.add(logPathField, strings[58]);
				
				JButton btnChoose = new JButton("");
				logPathPanel.add(btnChoose, strings[113]);
				btnChoose.setMaximumSize(new Dimension(30, 30));
				btnChoose.setIcon(IconLoader.load(strings[46], strings[6], 24));
				btnChoose.setEnabled(!settings.isLogLocked());
				
				// The settings store file, when there is one, is shown read-only under the log
				// path.
				AppContext4.current();
				if (AppContext4.getSettingsStore().getFile() != null) {
					JLabel settingsLabel = new JLabel(Messages2.get(strings[15]));
					logPathPanel.add(settingsLabel, strings[92]);
					readonlyField = new JTextField();
					readonlyField.setEditable(false);
					readonlyField.setText(AppContext4.getSettingsStore().getFile().getPath().toString());
					logPathPanel.add(readonlyField, strings[144]);
					readonlyField.setColumns(10);
				}
				
				// Works like the cache chooser, but a picked folder sets mPathRequired;
				// applyChanges stores a new log path only if that folder exists.
				btnChoose.addActionListener(e -> {
					app.getAppContext().flush();
					File current = new File(logPathField.getText());
					Cleaner fileChooser = new Cleaner(current.getAbsoluteFile());
					fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					fileChooser.setCurrentDirectory(current.getAbsoluteFile());
					fileChooser.setSelectedFile(current.getAbsoluteFile());
					fileChooser.setDialogTitle(Messages2.get(strings[105]));
					fileChooser.setApproveButtonText(Messages2.get(strings[34]));
					Integer result = null;
					result = fileChooser.showOpenDialog(this);
					requestFocus();
					switch (result) {
					case JFileChooser.APPROVE_OPTION:
						if (fileChooser.getSelectedFile() != null) {
							File chosenOutcome = null;
							if (fileChooser.getSelectedFile().exists()) {
								chosenOutcome = fileChooser.getSelectedFile();
							} else {
								chosenOutcome = new File(fileChooser.getSelectedFile().getParent());
							}
							logPathField.setText(chosenOutcome.getAbsolutePath());
							changed = true;
							mPathRequired = true;
							checkFields();
						}
						break;
					case JFileChooser.CANCEL_OPTION:
						break;
					case JFileChooser.ERROR_OPTION:
						break;
					}
					fileChooser.removeAll();
					fileChooser = null;
				});
			}
		}
		return contentPanel;
	}

	/**
	 * Build the Interface tab.
	 */
	private Component buildInterfaceTab(String font) {
		JPanel contentPanel = new JPanel();
		selectionListener = event -> {
			// Intermediate events while the selection is still adjusting are ignored.
			if (event.getValueIsAdjusting())
				return;
			// Outside programmatic updates any settled event counts as a change, even when the
			// same theme is selected again.
			if (!updating)
				changed = true;
			// A new index is recorded and the theme applied later through invokeLater, after this
			// event finishes. An empty selection, for example from selectMatching without a match,
			// is answered by selecting selectedNavIndex again, whose event then returns at the
			// equality check.
			if (navList.getSelectedIndex() != -1) {
				if (selectedNavIndex == navList.getSelectedIndex())
					return;
				markChanged();
				selectedNavIndex = navList.getSelectedIndex();
				SwingUtilities.invokeLater(this::refreshLookAndFeel);
				return;
			}
			// an empty selection falls back to the previous theme
			navList.setSelectedIndex(selectedNavIndex);
		};
		contentPanel.setLayout(new MigLayout("", strings[118], strings[107]));
		languagePanel = new JPanel();
		contentPanel.add(languagePanel, strings[66]);
		languagePanel.setLayout(new MigLayout("", strings[13], strings[126]));
		{
			JLabel lblLanguage = new JLabel(Messages2.get(strings[155]));
			languagePanel.add(lblLanguage, strings[17]);
			languageBox = new LanguageBox();
			languagePanel.add(languageBox, strings[141]);
			// Ignored before initialization, so applyLanguage's selection during construction does
			// not switch the locale.
			languageBox.addActionListener(e -> {
				if (!initialized)
					return;
				String selectedLang = languageBox.getSelectedLanguage();
				lastValue = selectedLang;
				// The new locale goes to Messages2 and Converter at once; lastValue is only
				// persisted by finish when OK succeeds.
				Locale l = new Locale(selectedLang);
				Messages2.setLocale(l);
				Converter.setLocale(l);
				JOptionPane.showMessageDialog(this, Messages2.get(strings[4]), Messages2.get(strings[55]),
						JOptionPane.INFORMATION_MESSAGE);
				markChanged();
				applyLanguage();
			});
		}
		{
			JLabel lblTheme = new JLabel(Messages2.get(strings[121]));
			languagePanel.add(lblTheme, strings[119]);
			// navList is static, so a new dialog replaces the list that selectMatching searches.
			navList = new JList<>(ThemeManager.themeClassNames);
			languagePanel.add(navList, strings[124]);
			{
				navList.setFont(new Font(font, Font.PLAIN, 12));
				navList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				// Index 0 is selected before the listener is added, matching selectedNavIndex's
				// starting value of 0 without applying a theme.
				navList.setSelectedIndex(0);
				navList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				navList.addListSelectionListener(selectionListener);
			}
			{
				disabledBox = new JCheckBox(Messages2.get(strings[79]));
				disabledBox.setEnabled(false);
				languagePanel.add(disabledBox, strings[75]);
				disabledBox.setSelected(true);
			}
			{
				JCheckBox checkBox = new JCheckBox(Messages2.get(strings[47]));
				languagePanel.add(checkBox, strings[145]);
				checkBox.addActionListener(e -> {
					markChanged();
					// The tooltip checkbox switches Swing's shared ToolTipManager on or off
					// immediately, for the whole application.
					ToolTipManager.sharedInstance().setEnabled(checkBox.isSelected());
				});
				// setSelected fires no ActionEvent, so this does not run the listener or mark a
				// change.
				checkBox.setSelected(true);
			}
		}
		{
			{
				modeLabel = new JLabel(Messages2.get(strings[23]));
				languagePanel.add(modeLabel, strings[27]);
			}
			{
				// The ButtonGroup keeps at most one mode radio selected at a time.
				ButtonGroup buttonGroup = new ButtonGroup();
				modeRadio16 = new JRadioButton(Messages2.get(strings[85]));
				languagePanel.add(modeRadio16, strings[48]);

				modeRadio32 = new JRadioButton(Messages2.get(strings[28]));
				languagePanel.add(modeRadio32, strings[128]);

				modeRadio48 = new JRadioButton(Messages2.get(strings[101]));
				languagePanel.add(modeRadio48, strings[133]);

				buttonGroup.add(modeRadio16);
				buttonGroup.add(modeRadio32);
				buttonGroup.add(modeRadio48);

				modeRadio16.addActionListener(this::onModeChanged);
				modeRadio32.addActionListener(this::onModeChanged);
				modeRadio48.addActionListener(this::onModeChanged);

				// Preselection follows app.getMode(): 16 and 48 pick their own radio, any other
				// value, such as 32 or 24, picks the 32 radio; setSelected fires no action, so
				// onModeChanged does not run here.
				if (app.getMode() == 16) {
					modeRadio16.setSelected(true);
					return contentPanel;
				}
				if (app.getMode() == 48) {
					modeRadio48.setSelected(true);
					return contentPanel;
				}
				modeRadio32.setSelected(true);
			}
		}
		return contentPanel;
	}

	/**
	 * Create the button bar. Localized button labels.
	 */
	private JButton buildButtonBar(String font) {
		// The bar is added to the content pane below the tabs and returns the OK button, which the
		// constructor stores as applyButton.
		JPanel panel = new JPanel();
		panel.setBorder(null);
		panel.setBounds(0, 513, 589, 37);

		JButton okButton = new JButton(Messages2.get(strings[117]));
		okButton.setIcon(IconLoader.load(strings[46], strings[149], 24));
		okButton.setFont(new Font(font, Font.BOLD, 11));
		// OK applies and closes through finish(true); Cancel goes through requestClose, so with
		// changes pending it asks first instead of discarding.
		okButton.addActionListener(e -> finish(true));

		JButton cancelButton = new JButton(Messages2.get(strings[49]));
		cancelButton.addActionListener(e -> requestClose());
		panel.setLayout(new MigLayout("", strings[40], strings[2]));
		cancelButton.setIcon(IconLoader.load(strings[46], strings[53], 24));
		cancelButton.setActionCommand(strings[74]);
		panel.add(cancelButton, strings[66]);

		okButton.setActionCommand(strings[80]);
		panel.add(okButton, strings[22]);
		// Making OK the root pane's default button lets Enter trigger it.
		this.getRootPane().setDefaultButton(okButton);

		this.getContentPane().add(panel, strings[162]);
		return okButton;
	}


	/** Build System settings tab. */
	private JPanel buildSystemTab()  {
		// The layout comes from LayoutBuilder with column and row constraints taken from the
		// strings table.
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[82]),
				Messages2.get(strings[143]), TitledBorder.LEADING, TitledBorder.TOP, null));
		contentPanel.setLayout(
				new LayoutBuilder().columns(strings[166]).rows(strings[179]).build());
		{
			// The controls keep the states set here: the first radio ticked, the other radio, the
			// text fields and the checkbox disabled, and the text fields empty and right-aligned.
			JRadioButton lastWriteOnly = new JRadioButton(Messages2.get(strings[152]));
			lastWriteOnly.setSelected(true);
			contentPanel.add(lastWriteOnly, strings[171]);

			JRadioButton perUserPerms = new JRadioButton(Messages2.get(strings[31]));
			perUserPerms.setEnabled(false);
			contentPanel.add(perUserPerms, strings[161]);

			JLabel lblMaxSize = new JLabel(Messages2.get(strings[41]));
			contentPanel.add(lblMaxSize, strings[63]);

			JLabel sizeAdvisory = new JLabel(strings[172]);
			contentPanel.add(sizeAdvisory, strings[110]);

			JTextField txtMaxSize = new JTextField();
			txtMaxSize.setEnabled(false);
			txtMaxSize.setText("");
			txtMaxSize.setHorizontalAlignment(SwingConstants.RIGHT);
			txtMaxSize.setColumns(10);
			contentPanel.add(txtMaxSize, strings[38]);

			JLabel lblHistoryCount = new JLabel(strings[106]);
			contentPanel.add(lblHistoryCount, strings[157]);

			JTextField txtHistoryCount = new JTextField();
			txtHistoryCount.setEnabled(false);
			txtHistoryCount.setText("");
			txtHistoryCount.setHorizontalAlignment(SwingConstants.RIGHT);
			txtHistoryCount.setColumns(10);
			contentPanel.add(txtHistoryCount, strings[112]);

			JLabel lblGarbageCollection = new JLabel(strings[87]);
			contentPanel.add(lblGarbageCollection, strings[5]);

			JTextField txtResourceAge = new JTextField();
			txtResourceAge.setEnabled(false);
			txtResourceAge.setText("");
			txtResourceAge.setHorizontalAlignment(SwingConstants.RIGHT);
			txtResourceAge.setColumns(10);
			contentPanel.add(txtResourceAge, strings[158]);

			JCheckBox verboseBox = new JCheckBox(Messages2.get(strings[45]));
			verboseBox.setEnabled(false);
			contentPanel.add(verboseBox, strings[24]);

			SpacerPanel spacer = new SpacerPanel();
			contentPanel.add(spacer, strings[64]);
		}
		return contentPanel;
	}

	/**
	 * Applies the selected mode, stores it and refreshes the application views.
	 */
	public void onModeChanged(ActionEvent e) {
		// The selected radio picks mode 48, 16 or otherwise 32; if the host already has that mode
		// the method returns before anything is saved or refreshed, e.g. when the selected 32
		// radio is clicked again.
		if (modeRadio48.isSelected()) {
			if (app.getMode() == 48)
				return;
			app.setMode(48);
		} else if (modeRadio16.isSelected()) {
			if (app.getMode() == 16)
				return;
			app.setMode(16);
		} else {
			if (app.getMode() == 32)
				return;
			app.setMode(32);
		}
		// The mode is saved at once here, not when OK is pressed.
		Settings.saveMode(app.getMode());
		app.applyAppearance();
		app.refreshDocuments();
		// Applying the theme named at themeNames[8] and then the previously current theme name
		// installs the current theme afresh after the mode change.
		String oldTheme = ThemeManager.getThemeName();
		ThemeManager.applyThemeByName(ThemeManager.themeNames[8]);
		ThemeManager.applyThemeByName(oldTheme);
		// Views and the main frame's component tree are updated last, then the dialog is marked
		// changed.
		app.refreshViews();
		SwingUtilities.updateComponentTreeUI(app.getMainFrame());
		markChanged();
	}

	@Override
	public void dispose() {
		// The dialog is removed from the app context before Swing releases it.
		app.getAppContext().unregister(this);
		super.dispose();
	}

	@Override
	public void setVisible(boolean flag) {
		// The dialog is registered with the app context only while shown; hiding and dispose both
		// unregister it.
		if (flag) {
			app.getAppContext().register(this);
		} else {
			app.getAppContext().unregister(this);
		}
		super.setVisible(flag);
	}

	/**
	 * Mark the dialog as changed and enable apply button if necessary.
	 */
	public void markChanged() {
		// Ignored while updating. This enables OK without re-running the path checks; the next
		// checkFields call recomputes the button from changed and valid.
		if (this.updating)
			return;
		changed = true;
		// applyButton is still null if this runs before buildButtonBar.
		if (applyButton != null) {
			applyButton.setEnabled(true);
		}
	}

	/**
	 * Reload settings into UI components.
	 */
	public void reloadSettings() {
		// updating stays set through the try block; populateFields clears it at the end and runs
		// checkFields.
		updating = true;
		try {
			ItemType item = AppHost.getContext().getItemType();
			// Pending changes and the cache and alternative required flags are dropped, and OK is
			// disabled.
			changed = false;
			jPathRequired = false;
			vPathRequired = false;
			applyButton.setEnabled(false);
			// The persisted language is read only while savedValue is still empty; applyChanges
			// refreshes it later.
			if (this.savedValue.isEmpty()) {
				savedValue = Settings.getLanguage();
			}

			lastValue = savedValue;
			dirField.setText(settings.getDataPath(item));
			dirField.setToolTipText(this.dirField.getText());

			enabledBox.setSelected(settings.isNotify());
			altPathField.setText(settings.getAltPath(item).toString());
			altPathField.setToolTipText(this.altPathField.getText());

			Session session = App.getSession();
			workspaceField.setValue(session.getWorkspace().toString());

			// An empty sharing directory is shown as the default name; populateFields afterwards
			// sets the field again from getSharingDir.
			String sharingDir = settings.getSharingDir();
			if (sharingDir.equals("")) {
				sharingDir = settings.getDefaultName();
			}
			sharingField.setText(sharingDir);

			notifyBox.setSelected(false);
			syncBox.setSelected(false);
		} catch (Exception x) {
			Log.logger.error(Log.stackTrace(x));
		}
		// Runs whether or not the try block threw.
		populateFields();
	}
	
	private void populateFields() {
		// The title and info text are looked up again here, so they follow the current Messages2
		// locale.
		this.setTitle(Messages2.get(strings[167]));
		this.infoLabel.setText(Messages2.get(strings[86]));

		ItemType item = AppHost.getContext().getItemType();
		nameField.setText(settings.getDefaultName());
		pathField.setText(settings.getDisplayPath(item, false).toString());
		dirField.setText(settings.getDataPath(item));
		
		enabledBox.setSelected(settings.isNotify());
		altPathField.setText(settings.getAltPath(item).toString());
		// Each locked setting disables its field: alternative path, cache path, sharing directory
		// and log path.
		altPathField.setEnabled(!settings.isAltPathLocked());
		cachePathField.setText(settings.getCachePath().toString());
		cachePathField.setEnabled(!settings.isCacheLocked());
		cachePathField.setToolTipText(this.cachePathField.getText());
		sharingBox.setSelected(settings.isSharingFlag());
		sharingField.setText(settings.getSharingDir());
		sharingField.setEnabled(!settings.isSharingLocked());

		logPathField.setText(settings.getLogPath().toString());
		logPathField.setEnabled(!settings.isLogLocked());
		logPathField.setToolTipText(this.logPathField.getText());
		
		// updating is cleared before checkFields so the checks actually run once initialized is
		// set.
		this.updating = false;
		checkFields();
	}

	/**
	 * Select the current language in the language box.
	 */
	private void applyLanguage() {
		// updating stays set across select and checkFields, so checkFields skips its path checks
		// and only enables OK if changed is set.
		updating = true;
		String lang = Messages2.getLocale().getLanguage();
		// An empty language code falls back to a default from the strings table before selection.
		if (lang.equals("")) {
			lang = strings[163];
		}
		languageBox.select(lang);
		checkFields();
		updating = false;
	}

	/**
	 * Show the dialog and bring it to front.
	 */
	public void bringToFront() {
		// Showing goes through the overridden setVisible, which registers the dialog with the app
		// context first.
		setVisible(true);
		this.toFront();
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		// Returns true for every key event without looking at it.
		return true;
	}

	/**
	 * Apply changes made in UI to settings model. This method applies all settings
	 * and triggers saving mechanisms.
	 *
	 * @return true if apply was successful
	 */
	@SneakyThrows
	private boolean applyChanges() {
		// Validators run first; if one fails nothing below is written and finish keeps the dialog
		// open.
		if (!validateAll()) {
			return false;
		}
		// extra gathers one entry per failed directory; each failure logs the text collected so
		// far, and a non-empty extra makes the result false.
		String message = Messages.format(strings[3]);
		String extra = "";
		File dataDir;
		// A missing data directory is created with its parents; the path is stored in settings
		// even when creation fails.
		dataDir = new File(dirField.getText());
		if (!dataDir.exists()) {
			try {
				Files.createDirectories(dataDir.toPath());
			} catch (Exception e) {
				extra = extra + "\n" + message + dataDir.getAbsolutePath();
				Log.logger.error(extra);
			}
		}
		File privateDir = new File(altPathField.getText());
		if (!privateDir.exists()) {
			try {
				Files.createDirectories(privateDir.toPath());
			} catch (Exception e) {
				extra = extra + "\n" + message + privateDir.getAbsolutePath();
				Log.logger.error(extra);
			}
		}
		// If the private directory is still missing after createDirectories, mkdirs is tried once
		// more.
		if (!privateDir.exists()) {
			try {
				privateDir.mkdirs();
			} catch (Exception e) {
				extra = extra + "\n" + message + privateDir.getAbsolutePath();
				Log.logger.error(extra);
			}
		}
		settings.setPath(dirField.getText());
		settings.setNotifyFlag(String.valueOf(enabledBox.isSelected()));
		// A locked alternative path is left as stored; the sharing directory below follows the
		// same rule.
		if (!settings.isAltPathLocked()) {
			settings.setAltPath(altPathField.getText());
		}
		
		// The cache path is only touched when the text differs from the stored one ignoring case,
		// e.g. C:\Cache against c:\cache counts as unchanged; a new path is stored only if it
		// exists or can be created.
		if (!(cachePathField.getText().equalsIgnoreCase(settings.getCachePath().toString()))) {
			File cacheDir = new File(cachePathField.getText());
			if (!cacheDir.exists()) {
				try {
					Files.createDirectories(cacheDir.toPath());
					settings.setCachePath(cachePathField.getText());
				} catch (Exception e) {
					extra = extra + "\n" + message + "\n" + cacheDir.getAbsolutePath();
					Log.logger.error(extra);
				}
			} else {
				settings.setCachePath(cachePathField.getText());
			}
		} 

		settings.setSharingFlag(String.valueOf(sharingBox.isSelected()));
		if (!settings.isSharingLocked()) {
			settings.setSharingDir(sharingField.getText());
		}

		File logDir;
		// A new log path must already exist; a missing one is reported with its own message and
		// not stored, and no folder is created.
		if (!(logPathField.getText().equalsIgnoreCase(settings.getLogPath().toString()))) {
			logDir = new File(logPathField.getText());
			if (!logDir.exists()) {
				message = Messages.format(strings[164]);
				extra = extra + "\n" + message + "\n" + logDir.getAbsolutePath();
				Log.logger.error(extra);
			} else {
				settings.setLogPath(logPathField.getText());
			}
		}

		// Notification and sync flags go to the app context rather than to settings.
		AppContext appContext = this.getApp().getAppContext();
		appContext.setNotify(notifyBox.isSelected());
		appContext.setSync(syncBox.isSelected());
		// savedValue is refreshed here so finish compares the dialog's language against the
		// currently persisted one.
		savedValue = Settings.getLanguage();

		// Errors are shown together in one message box and false is returned; settings written
		// above stay written.
		if (extra.isEmpty()) {
			return true;
		}
		JOptionPane.showMessageDialog(this, extra, strings[99], JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Finish dialog and optionally apply changes. When applying, stores the
	 * language, theme, view state and log path before committing the settings.
	 *
	 * @param apply true to apply changes
	 */
	private void finish(boolean apply) {
		// A failed apply sets DO_NOTHING_ON_CLOSE and returns, so the dialog stays open with
		// changed still set.
		if (apply) {
			if (!applyChanges()) {
				this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				return;
			}
			// The language is saved only when the one chosen in the dialog differs from the
			// persisted one.
			if (!lastValue.equals(savedValue)) {
				Settings.saveLanguage(lastValue);
			}
			// defaultValue starts as the default theme name and is replaced by refreshLookAndFeel.
			if (defaultValue != null) {
				this.settings.setDefaultValue(defaultValue);
			}

			// Window and view sizes are passed first and the host's option fields after them, so
			// for setSize, setScale and setMode the later argument is the host's option field.
			PathNormalizer.setSize(WindowState.getWidth());
			PathNormalizer.setDepth((int) WindowState.getHeight());
			PathNormalizer.setScale(ViewState.getScale());
			PathNormalizer.setMode(this.app.primaryOption);
			PathNormalizer.setFlag(this.app.secondaryOption);
			PathNormalizer.setSize(this.app.tertiaryOption);
			PathNormalizer.setScale(this.app.finalOption);
			PathNormalizer.setMode(this.app.extraOption);

			ItemType item = AppHost.getContext().getItemType();
			File logPath = this.settings.getLogPath().toFile();
			AppContext4 currentApp = AppContext4.current();
			// fileSaver is reset and only set when a current AppContext4 exists; a non-null store
			// then saves the log path under PATH_KEY.
			fileSaver = null;
			
			if (currentApp != null)
				fileSaver = AppContext4.getSettingsStore();
			if (fileSaver != null)
				fileSaver.save(SettingsStore.PATH_KEY, logPath);

			// Settings are flushed and committed for the current item type only after everything
			// above was set.
			settings.flush();
			settings.commit(item);
		} else {
			// Cancelling resets the host's options and reloads the fields from settings before
			// disposal.
			app.resetOptions();
			reloadSettings();
		}
		// changed is cleared on both branches, and dispose also unregisters the dialog from the
		// app context.
		changed = false;
		this.dispose();
	}

	/**
	 * Request to close the dialog, prompting if unsaved changes exist. Presents a
	 * confirm dialog (localized) with Yes/No/Cancel.
	 */
	final void requestClose() {
		// With no changes option stays NO_OPTION, so closing skips the prompt and runs
		// finish(false).
		int option = JOptionPane.NO_OPTION;
		if (changed) {
			option = JOptionPane.showConfirmDialog(this, Messages2.get(strings[120]),
					Messages2.get(strings[140]), JOptionPane.YES_NO_CANCEL_OPTION);
		}
		switch (option) {
		case JOptionPane.YES_OPTION:
			finish(true);
			break;
		case JOptionPane.NO_OPTION:
			finish(false);
			break;
		case JOptionPane.CANCEL_OPTION:
			// Setting DO_NOTHING_ON_CLOSE keeps the window open when this runs from windowClosing,
			// because JDialog applies its close operation after the window listeners return.
			this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			break;
		// Any other result, such as closing the prompt itself, takes no action here.
		default:
			// closed via X
			break;
		}
	}

	/**
	 * Applies the theme selected in the theme list and refreshes the component
	 * tree UI of the main frame and all displayable windows.
	 */
	public void refreshLookAndFeel() {
		try {
			// The theme at themeNames[8] is applied first and then the theme at selectedNavIndex,
			// so the chosen theme is installed afresh; its name becomes defaultValue for finish to
			// store.
			ThemeManager.applyThemeByName(ThemeManager.themeNames[8]);
			ThemeManager.applyThemeByIndex(selectedNavIndex);
			defaultValue = ThemeManager.getThemeName();
			app.applyAppearance();
			app.refreshDocuments();
			app.refreshViews();
			SwingUtilities.updateComponentTreeUI(app.getMainFrame());
			// Besides the main frame, each displayable window gets its component tree updated;
			// windows that are not displayable are skipped.
			for (Window w : Window.getWindows()) {
				if (!w.isDisplayable())
					continue;
				SwingUtilities.updateComponentTreeUI(w);
			}
			// pack resizes the dialog to its preferred size after the look-and-feel change,
			// replacing the 650 by 720 set in the constructor.
			this.pack();
			markChanged();
		} catch (Exception e) {
			// Failures here are logged only at debug level.
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	/**
	 * Scroll a JList to its lead selection, making the selection visible in the
	 * viewport. This method calculates the bounds of the lead selection cell and
	 * scrolls the list to make that cell visible.
	 * 
	 * @param list the JList whose lead selection should be scrolled into view
	 * 
	 */
	public void scrollToLead(JList<?> list) {
		// With no lead selection the index is -1; getCellBounds then returns null and nothing
		// scrolls.
		int leadIndex = list.getLeadSelectionIndex();
		Rectangle cellBounds = list.getCellBounds(leadIndex, leadIndex);
		if (cellBounds != null) {
			list.scrollRectToVisible(cellBounds);
		}
	}

	public static void selectMatching(String q) {
		try {
			// getNextMatch searches forward from index 0 for the first entry whose text starts
			// with q, ignoring case. A match is selected and the selection listener applies that
			// theme; no match clears the selection, which the listener answers by restoring the
			// previous theme.
			int match = navList.getNextMatch(q, 0, Position.Bias.Forward);
			if (match != -1) {
				navList.setSelectedIndex(match);
				return;
			}
			navList.clearSelection();
		} catch (Exception ex) {
			// Exceptions are logged, such as a null navList before any dialog has been built or an
			// argument getNextMatch rejects.
			Log.logger.error(ex);
		}
	}

	/**
	 * Marks the dialog changed and re-checks field validity.
	 *
	 * @param evt event describing the change
	 */
	@Override
	public void refresh(Event evt) {
		// The event is not inspected; any call counts as a change.
		changed = true;
		checkFields();
	}

	/**
	 * Called when the user selects a settings tab. This method refreshes the icons
	 * for each tab to reflect the currently selected tab and updates the selected
	 * tab index.
	 */
	public void refreshTabIcons() {
		// The selected index is also stored in the static tabIndex, which the constructor passes
		// to selectTab.
		tabIndex = tabs.getSelectedIndex();
		for (int index = 0; index < tabs.getTabCount(); index++) {
			String indicator;
			// The selected tab's icon is loaded from the base icon path plus one suffix, the other
			// tabs' icons from the base plus another.
			if (index != tabIndex) {
				indicator = strings[76];
			} else {
				indicator = strings[30];
			}
			SettingsTab tabInfo = SettingsTab.forIndex(index);
			// Indexes without a SettingsTab keep their current icon.
			if (tabInfo != null) {
				ImageIcon icon = IconLoader.load(strings[46] + indicator, tabInfo.getIconName(), 24);
				tabs.setIconAt(index, icon);
			}
		}
		tabs.repaint();
	}

	@NotNull
	public SettingsDialog2 selectTab(int sel) {
		// For example, with five tabs, 4 selects the last one while 5 or -1 change nothing; the
		// method returns this for chaining.
		if (sel > -1 && sel < tabs.getTabCount()) {
			tabIndex = sel;
			tabs.setSelectedIndex(tabIndex);
		}
		return this;
	}
	
	/**
	 * Escape uses this listener, while the Cancel button and window closing call requestClose
	 * directly.
	 */
	ActionListener closeAction = event -> requestClose();
	
	/** Boolean indicating whether dialog is fully initialized. */
	private boolean initialized = false;

	/** Set while the fields are updated programmatically. */
	@Deprecated
	boolean updating = false;

	/** Whether the cache path must be valid. */
	boolean jPathRequired = false;

	/** Whether the log path must be valid. */
	boolean mPathRequired = false;

	/** Whether the alternative path must be valid. */
	boolean vPathRequired = false;

	/** OK button, enabled when there are valid changes. */
	private JButton applyButton;

	/** Flag indicating unsaved changes. */
	boolean changed = false;

	/** Theme selection list. */
	protected static JList<?> navList;

	/** Currently selected theme index. */
	protected int selectedNavIndex = 0;

	/** Listener for theme list selection changes. */
	protected ListSelectionListener selectionListener = null;

	/** Tabbed pane containing settings tabs. */
	@NotNull
	private final JTabbedPane tabs;

	/** Text field showing the default name. */
	private JTextField nameField;

	/** Status text field of the General tab. */
	private JTextField statusField;

	/** Display path field. */
	private JTextField pathField;

	/** Directory text field. */
	private JTextField dirField;

	/** Checkbox enabling the directory field. */
	private JCheckBox enabledBox;

	/** Button enabled together with the directory field. */
	private JButton actionButton;

	/** Button to browse the directory. */
	private JButton browseDirButton;

	/** Text field for the alternative path. */
	private JTextField altPathField;

	/** Status label in General tab. */
	private JLabel statusLabel;

	/** Panel holding paths UI controls. */
	private JPanel pathsPanel;

	/** LanguageBox combobox for UI language selection. */
	private LanguageBox languageBox;

	/** Persisted language setting. */
	private String savedValue = "";

	/** Language selected in the dialog. */
	public String lastValue = "";

	/** Sharing checkbox. */
	private JCheckBox sharingBox;

	/** Sharing path label. */
	private JLabel sharingLabel;

	/** Sharing path text field. */
	private JTextField sharingField;

	/** Notification checkbox. */
	private JCheckBox notifyBox;

	/** Sync checkbox. */
	private JCheckBox syncBox;

	/** Last opened tab index. */
	private static int tabIndex = 0;

	/**
	 * Built disabled and ticked in the interface tab.
	 */
	private JCheckBox disabledBox;

	/** Information label. */
	private JLabel infoLabel;

	/** Cache path text field. */
	private JTextField cachePathField;

	/** Icon label for cache path validation. */
	private JLabel cachePathIcon;

	/** Label for cache path. */
	private JLabel cachePathLabel;

	/** Log path text field. */
	private JTextField logPathField;

	/** Icon label for log path validation. */
	private JLabel logPathIcon;

	/** Label for log path. */
	private JLabel logPathLabel;

	/** Main content panel containing the tabs. */
	@NotNull
	private final JPanel mainPanel;

	/** Interface tab language selection panel. */
	private JPanel languagePanel;

	/** Path field for workspace. */
	private PathField workspaceField;

	/** Selected theme name. */
	private String defaultValue = ThemeManager.defaultThemeName;

	/** Settings store the log path is saved to. */
	private SettingsStore fileSaver;

	/**
	 * Exists only when the settings store has a file, whose path it shows read-only.
	 */
	private JTextField readonlyField;

	/**
	 * Supplies main frame, app context, mode and option fields; set by the constructor and by
	 * setApp.
	 */
	@NotNull
	private AppHost2 app;

	/**
	 * Taken from the host in the constructor; the tab builders, reloadSettings, populateFields,
	 * applyChanges and finish read or write it.
	 */
	private Settings settings;
	
	/** List of validators to run before saving. */
	@NotNull
	private List<Callable<Boolean>> validators = new ArrayList<>();

	/**
	 * Label above the three mode radios.
	 */
	private JLabel modeLabel;

	/**
	 * The 16, 32 and 48 radios map to those modes in onModeChanged.
	 */
	private JRadioButton modeRadio16;

	private JRadioButton modeRadio32;

	private JRadioButton modeRadio48;

	/**
	 * Filled by the static initializer below; the UI texts, icon names and layout constraints in
	 * this class are looked up in it by index.
	 */
	private static final String[] strings;

	static {
		// Decodes the packed string table
		String[] table = new String[180];
		// count is the next free slot in table.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// segmentLength is the length of the first segment, later lengths are read from the packed
		// text itself, and key is combined with a per-position mask for each character.
		int segmentLength = 19;
		int key = 24;
		boolean secondPass = false;
		int index = -1;
		// Each pass takes segmentLength characters after index, XORs each with key ^ mask, where
		// the mask is chosen by the character's position modulo 7, and stores the interned result
		// in the next slot.
		while (packedLength > 0) {
			index++;
			char[] chars = packed.substring(index, index + segmentLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 92;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 22;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			// The character right after a segment holds the next segment's length; once index runs
			// past the end, a second packed text with its own first length and key is read, after
			// which secondPass ends the loop.
			index += segmentLength;
			if (index < packedLength) {
				segmentLength = packed.charAt(index);
				continue;
			}
			if (secondPass) {
				break;
			}
			secondPass = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = 26;
			key = 65;
			index = -1;
		}
		strings = table;
	}


	/** Closing the window asks before unsaved changes are dropped. */
	static class WindowCloseListener extends java.awt.event.WindowAdapter {
		private final SettingsDialog2 dialog;

		WindowCloseListener(SettingsDialog2 dialog) {
			this.dialog = dialog;
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent e) {
			// Runs before JDialog applies its default close operation, so requestClose can switch
			// that operation to DO_NOTHING_ON_CLOSE.
			dialog.requestClose();
		}
	}

	/** A change of the language selects it in the language box. */
	static class LocaleListener implements java.util.function.Consumer<Locale> {
		private final SettingsDialog2 dialog;

		LocaleListener(SettingsDialog2 dialog) {
			this.dialog = dialog;
		}

		@Override
		public void accept(Locale locale) {
			// Locale changes are ignored until initialization finishes.
			if (dialog.initialized) {
				dialog.applyLanguage();
			}
		}
	}

	/** The icons of the tabs follow the selected tab. */
	static class TabChangeListener implements javax.swing.event.ChangeListener {
		private final SettingsDialog2 dialog;

		TabChangeListener(SettingsDialog2 dialog) {
			this.dialog = dialog;
		}

		@Override
		public void stateChanged(javax.swing.event.ChangeEvent e) {
			// Also fires when JTabbedPane selects its first tab as it is added, so refreshTabIcons
			// runs while the constructor is still adding tabs.
			dialog.refreshTabIcons();
		}
	}

	/** A typed key in a path field marks a change and checks the paths again. */
	static class PathKeyListener extends java.awt.event.KeyAdapter {
		final SettingsDialog2 dialog;

		PathKeyListener(SettingsDialog2 dialog) {
			this.dialog = dialog;
		}

		/**
		 * Hook run before the change is recorded; the base version does nothing and subclasses set
		 * their path's required flag.
		 */
		void require() {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// Runs after the key's edit has reached the field, so checkFields sees the new text;
			// any released key, including arrows, marks the dialog changed.
			require();
			dialog.changed = true;
			dialog.checkFields();
		}
	}

	/**
	 * Only marks a change and re-checks; the data directory has no required flag of its own.
	 */
	static class DirKeyListener extends PathKeyListener {
		DirKeyListener(SettingsDialog2 dialog) {
			super(dialog);
		}
	}

	static class SharingKeyListener extends PathKeyListener {
		SharingKeyListener(SettingsDialog2 dialog) {
			super(dialog);
		}
	}

	/** The alternative path, once typed in, must be valid. */
	static class AltKeyListener extends PathKeyListener {
		AltKeyListener(SettingsDialog2 dialog) {
			super(dialog);
		}

		@Override
		void require() {
			dialog.vPathRequired = true;
		}
	}

	/** The cache path, once typed in, must be valid. */
	static class CachePathKeyListener extends PathKeyListener {
		CachePathKeyListener(SettingsDialog2 dialog) {
			super(dialog);
		}

		@Override
		void require() {
			dialog.jPathRequired = true;
		}
	}

	/** The log path, once typed in, must be valid. */
	static class LogPathKeyListener extends PathKeyListener {
		LogPathKeyListener(SettingsDialog2 dialog) {
			super(dialog);
		}

		@Override
		void require() {
			dialog.mPathRequired = true;
		}
	}
}
