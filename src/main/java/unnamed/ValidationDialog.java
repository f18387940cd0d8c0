/*
 * A modal dialog that records a validation entry for a document, built either from a target object
 * or from an existing document entry. Both public constructors first run the private one for
 * common setup, then set source or entry, and then call buildLayout, which builds the panels and
 * ends with refreshFields filling them. Pressing Save runs save(), which finds or creates the
 * entry, updates it, checks it, runs CommandRunner.execute and stores the outcome in result. The
 * fields entry, source, pending and readOnly are shared by the layout, refresh and save steps, and
 * showAndGetResult hands back result once the dialog closes.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ValidationDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * The entry is looked up from the target's attribute and may be null, in which case
	 * refreshFields takes its values from the target and the workspace instead. source is assigned
	 * before buildLayout because both the layout and the refresh read it.
	 */
	public ValidationDialog(Frame frame, Settings workspace, AppContext4 context, ColorCapableTarget source) {
		this(workspace, context, false);
		this.source = source;
		entry = loadEntry(this.source);
		buildLayout(frame);
	}

	/**
	 * source stays null here, so isPendingSource returns false and refreshFields must take every
	 * value from the given entry. A null entry makes refreshFields throw at source.getLabel(), and
	 * that exception is caught and logged there.
	 */
	public ValidationDialog(Frame frame, Settings workspace, AppContext4 context, DocumentEntry entry, boolean readOnly) {
		this(workspace, context, readOnly);
		this.entry = entry;
		buildLayout(frame);
	}

	/**
	 * A null context already fails at context.getTitle() in the super call, before requireNonNull
	 * is reached.
	 */
	private ValidationDialog(Settings workspace, AppContext4 context, boolean readOnly) {
		super(context.getTitle(), Dialog.ModalityType.APPLICATION_MODAL);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ValidationDialog.class.getResource(strings[81])));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		model = Objects.requireNonNull(context);
		this.workspace = workspace;
		// mode and queue come from the static AppSettings3 returned by current(), not from the
		// context parameter.
		settings = AppContext4.current();
		mode = settings.getMode();
		queue = settings.getQueue();
		this.readOnly = readOnly;
		// cancelListener is a field initializer, which Java runs after the super call and before
		// this body, so it is already set here. WHEN_IN_FOCUSED_WINDOW makes Escape cancel
		// whichever child component has the focus.
		final KeyStroke escKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelListener, escKey,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		setTitle(Messages2.get(strings[20]));
		this.addWindowListener(new WindowCloseListener(this));
		this.addComponentListener(new ComponentResizeListener(this));
	}

	/**
	 * Returns null when the target is null, when it lacks the attribute, or when no stored
	 * document matches the path. Any attribute value is turned into a string with toString before
	 * it is parsed as a Path.
	 */
	protected static DocumentEntry loadEntry(ColorCapableTarget target) {
		if (target == null) {
			return null;
		}
		final Object docAttribute = target.getAttribute(strings[38]);
		DocumentEntry e = null;
		if (docAttribute != null) {
			String localFilePath;
			if (docAttribute instanceof String) {
				localFilePath = (String) docAttribute;
			} else {
				localFilePath = docAttribute.toString();
			}
			final Path docPath = Paths.get(localFilePath);
			e = Application.documents().find(docPath);
		}
		return e;
	}

	/**
	 * Any exception is caught and logged with its stack trace, which leaves the dialog partly
	 * built. pathField must exist before the top panel adds it, notesArea before applyButton reads
	 * its text, and saveButton before refreshFields renames it.
	 */
	public final void buildLayout(Frame frame) {
		try {
			addWindowFocusListener(new FocusRefresher2(this));
			setBounds(100, 100, 548, 401);
			getContentPane().setLayout(new MigLayout("", strings[85], strings[19]));
			{
				{
					{
						{
							{
								final JPanel typePanel = new JPanel();
								typePanel.setFocusTraversalKeysEnabled(false);

								typePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
								getContentPane().add(typePanel, strings[27]);
								typePanel.setLayout(new MigLayout("", strings[46], strings[2]));
								{
									final JLabel info = new JLabel(Messages2.get(strings[24]));
									typePanel.add(info, strings[28]);
									final JRadioButton pendingButton = new JRadioButton(Messages2.get(strings[71]));
									final JRadioButton normalButton = new JRadioButton(Messages2.get(strings[53]));
									// The pending flag follows whichever radio button is selected,
									// and pathField stays disabled in both cases.
									final ActionListener listener = e -> {
										if (pendingButton.isSelected()) {
											pending = true;
											pathField.setEnabled(false);
										}
										if (normalButton.isSelected()) {
											pending = false;
											pathField.setEnabled(false);
										}
									};
									pathField = new JTextField();

									pathField.setEnabled(false);
									pathField.setEditable(false);
									{
										{
											typeGroup.add(pendingButton);
										}
										typePanel.add(pendingButton, strings[100]);
										pendingButton.addActionListener(listener);
										{
											normalButton.setSelected(true);
											{
												typeGroup.add(normalButton);
											}
											typePanel.add(normalButton, strings[0]);
											normalButton.addActionListener(listener);
											// MANDATORYVALIDATION forces pending and locks the
											// normal button, and DEFAULT forces normal and locks
											// the pending button. VALIDATION enables both and
											// switches to pending only for a source whose name
											// matches isPendingSource. Any other mode is only
											// logged, so pending keeps its default of false.
											switch (mode) {
												case MANDATORYVALIDATION:
													if (!pendingButton.isSelected()) {
														pendingButton.setSelected(true);
													}
													normalButton.setEnabled(false);
													pending = true;
													break;
												case DEFAULT:
													if (!normalButton.isSelected()) {
														normalButton.setSelected(true);
													}
													normalButton.setEnabled(true);
													pendingButton.setEnabled(false);
													pending = false;
													break;
												case VALIDATION:
													normalButton.setEnabled(true);
													pendingButton.setEnabled(true);
													pending = false;
													if (isPendingSource(source)) {
														normalButton.setEnabled(false);
														normalButton.setSelected(false);
														pendingButton.doClick(); // enable the Pending mode
													}
													break;
												default:
													if (Log.logger != null) {
														Log.logger.error(strings[64]);
													}
											}
											// In read-only mode the pending button is clicked
											// through its listener so that pending becomes true,
											// and then both choices are hidden.
											if (readOnly) {
												pendingButton.doClick();
												pendingButton.setVisible(false);
												normalButton.setVisible(false);
												info.setText(strings[42]);
											}
										}
									}

									{
										final JPanel topPanel = new JPanel();
										getContentPane().add(topPanel, strings[34]);
										topPanel.setLayout(new MigLayout("", strings[5], strings[44]));
										{
											{
												{
													final JLabel iconLabel = new JLabel("");
													iconLabel.setIcon(IconLoader.load(
															strings[48],
															strings[9], 18));
													topPanel.add(iconLabel, strings[103]);
												}
												topPanel.add(pathField, strings[3]);
											}
										}
									}
								}
							}
						}
					}
				}
				{
					{
						final JPanel fieldPanel = new JPanel();
						getContentPane().add(fieldPanel, strings[54]);
						fieldPanel.setLayout(new MigLayout("", strings[72], strings[62]));
						{
							{
								{
									{
										fieldPanel.add(new JLabel(Messages2
												.get(strings[13])), strings[25]);
										{
											{
												// The text of nameField becomes the document name in
												// save(), and an empty name stops the save button
												// from saving.
												nameField = new JTextField();
												nameField.setFont(new Font(strings[18],
														Font.BOLD, 12));
												fieldPanel.add(nameField, strings[97]);
												nameField.setColumns(10);
											}
										}
									}
								}
							}
							{
								fieldPanel.add(new JLabel(Messages2.get(strings[60])),
										strings[10]);
							}
						}
						fieldPanel.add(new JLabel(Messages2.get(strings[49])),
								strings[39]);
						{
							{
								{
									// hashField is read-only, while the text of statusField is
									// passed to CommandRunner as the original status.
									hashField = new JTextField();
									hashField.setEditable(false);
									hashField.setHorizontalAlignment(SwingConstants.CENTER);
									hashField.setFont(new Font(strings[15], Font.BOLD,
											11));
									fieldPanel.add(hashField, strings[40]);
									hashField.setColumns(10);
								}
							}
							{
								{
									{
										{
											statusField = new JTextField();
											statusField
													.setHorizontalAlignment(SwingConstants.CENTER);
											statusField.setFont(new Font(strings[15],
													Font.BOLD, 11));
											fieldPanel.add(statusField, strings[95]);
											statusField.setColumns(10);
										}
									}

								}
							}
						}
					}
				}
				final JPanel centerPanel = new JPanel();
				getContentPane().add(centerPanel, strings[58]);
				{
					{
						final JPanel notesPanel = new JPanel();
						notesPanel.setBorder(new TitledBorder(null, Messages2
								.get(strings[29]), TitledBorder.LEADING,
								TitledBorder.TOP, null, null));
						getContentPane().add(notesPanel, strings[4]);
						notesPanel.setLayout(new MigLayout(Messages2.get(strings[96]), strings[30], strings[30]));
						notesArea = new JTextArea();
						notesArea.setFont(new Font(strings[47], Font.PLAIN, 14));
						// The notes listener is bound only when an entry exists. It affects only
						// applyButton, which exists only in read-only mode.
						if (entry != null) {
							notesArea.setText("");
							final ChangeListener l2 = e -> updateSaveState();
							ChangeBinder.bind(notesArea, l2::stateChanged);
						}
						notesPanel.add(notesArea, strings[3]);
					}
				}
				{
					{
						{
							final JPanel checkPanel = new JPanel();
							getContentPane().add(checkPanel, strings[79]);
							checkPanel.setLayout(
									new MigLayout("", strings[45], strings[69]));

							// The checkbox is disabled and is not kept in a field, so no code
							// reads it.
							final JCheckBox optionCheckBox = new JCheckBox(Messages2.get(strings[55]));
							optionCheckBox.setEnabled(false);
							checkPanel.add(optionCheckBox, strings[25]);
						}
					}
					final JPanel buttonPanel = new JPanel();
					getContentPane().add(buttonPanel, strings[66]);
					buttonPanel.setLayout(new MigLayout(strings[17], strings[14], strings[30]));
					{
						// Read-only mode changes only the label and icon, and the same action
						// listener handles both cases.
						if (!readOnly) {
							saveButton = new JButton(Messages2.get(strings[101]));
							saveButton.setIcon(IconLoader.load(
									strings[88],
									strings[59], 16));
						} else {
							saveButton = new JButton(Messages2.get(strings[83]));
							saveButton.setIcon(IconLoader.load(
									strings[41],
									strings[102], 16));
						}
						saveButton.setActionCommand(strings[12]);
						saveButton.setFont(new Font(strings[15], Font.BOLD, 11));
						(saveButton).setEnabled(true);
						// An empty name always shows the error message. After a save, the message
						// is skipped only when Application.flowState() returned non-zero before
						// the save.
						saveButton.addActionListener(e -> {
							final int flag = Application.flowState();
							if (!nameField.getText().isEmpty()) {
								save();
								if (flag != 0) {
									return;
								}
							}
							JOptionPane.showMessageDialog(this, strings[99], strings[36],
									JOptionPane.ERROR_MESSAGE);
						});
						buttonPanel.add(saveButton, strings[76]);
					}
					final JButton cancelButton = new JButton(Messages2.get(strings[63]));
					cancelButton.setIcon(IconLoader.load(
							strings[88],
							strings[91], 16));
					cancelButton.setActionCommand(strings[8]);
					cancelButton.addActionListener(e -> cancel());
					buttonPanel.add(cancelButton, strings[3]);
					// Exactly one of discardButton and applyButton is created and the other stays
					// null, which is why later code checks each one for null.
					if (!readOnly) {
						discardButton = new JButton(Messages2.get(strings[75]));
						discardButton.setIcon(IconLoader.load(
								strings[88],
								strings[93], 24));
						discardButton.setRolloverIcon(IconLoader.load(
								strings[88],
								strings[89],
								24));
						discardButton.setActionCommand(strings[32]);
						discardButton.addActionListener(e -> confirmDiscard());
						buttonPanel.add(discardButton, strings[94]);
					} else {
						applyButton = new JButton(Messages2.get(strings[22]));
						// The notes are empty at this point, so the button starts disabled until
						// updateSaveState sees some text.
						applyButton.setEnabled(!"".equals(notesArea.getText()));
						applyButton.setIcon(IconLoader.load(
								strings[82],
								strings[26], 24));
						applyButton.setRolloverIcon(IconLoader.load(
								strings[82],
								strings[1], 24));
						applyButton.setActionCommand(strings[50]);
						// The notes are copied into the entry, its validation is finished and it
						// is stored before the dialog hides. The error is logged when entry is
						// null, and also after a finished apply when secondaryFlowFlag() returned
						// non-zero.
						applyButton.addActionListener(e -> {
							final int flag = Application.secondaryFlowFlag();
							if (entry != null) {
								entry.setNotes(notesArea.getText());
								queue.finishValidation(entry);
								Application.documents().store(entry);
								setVisible(false);
								if (flag == 0) {
									return;
								}
							}
							if (Log.logger != null) {
								Log.logger.error(strings[84]);
							}
						});
						buttonPanel.add(applyButton, strings[43]);
					}
					// pending holds the value the mode switch or the read-only click left, so a
					// pending validation cannot be discarded.
					if (discardButton != null && pending) {
						discardButton.setEnabled(false);
					}
				}
			}
			setLocationRelativeTo(frame);
			refreshFields();
		} catch (Exception e) {
			Log.logger.error(strings[31] + e.getMessage());
			Log.logger.error(Log.stackTraceOf(e));
		}
	}

	/**
	 * Called on notes changes and on window focus, and does nothing unless the read-only apply
	 * button exists.
	 */
	private void updateSaveState() {
		if (applyButton != null) {
			applyButton.setEnabled(!"".equals(notesArea.getText()));
		}
	}

	/**
	 * With an entry, the name is the file name with one table string removed, and the discard
	 * button shows only when source is non-null and ready. Without an entry, a name is built from
	 * the source label and the workspace names, then replaced by the base name of the source's
	 * FILE_PATH metadata when that is non-empty. For example, "/a/b/report.pdf" gives "report".
	 * Any exception is logged and the fields keep their previous text.
	 */
	private void refreshFields() {
		try {
			dirty = false;
			setTitle(Messages2.get(strings[23]));
			// The button is hidden first and shown again only on paths where source is non-null,
			// which confirmDiscard relies on.
			if (discardButton != null) {
				discardButton.setVisible(false);
			}
			final Path dir = workspace.getPath();
			String status, name, hash;
			if (entry != null) {
				status = entry.getStatus();
				name = new File(entry.getFilePath()).getName().replace(strings[68], "");
				hash = entry.getHash();
				if (discardButton != null && source != null && source.isReady()) {
					discardButton.setVisible(true);
				}
			} else {
				hash = source.getLabel();
				status = workspace.getName();
				final String defaultName = workspace.getDefaultName();
				name = strings[86] + status;
				// The default name is appended only when it differs from the workspace name.
				if (!status.equals(defaultName)) {
					name += strings[33] + defaultName;
				}
				name = source.getLabel() + name;
				final String path = source.getMetadata(MetadataKey.FILE_PATH);
				if (!StringUtils.isEmpty(path)) {
					// baseName is set only here, and validateInput skips all of its checks while
					// it is empty.
					baseName = FilenameUtils.getBaseName(path);
					name = baseName;
					if (!readOnly) {
						// Read-only dialogs keep the workspace name as the status.
						status = source.getMetadata(MetadataKey.STATUS);
					}
					if (discardButton != null) {
						discardButton.setVisible(true);
					}
					setTitle(Messages2.get(strings[70]));
					saveButton.setText(Messages2.get(strings[21]));
				}
			}
			hashField.setText(hash);
			statusField.setText(status);
			nameField.setText(name);
			notesArea.setText("");
			pathField.setText(dir.toString());
			pathField.setToolTipText(dir.toString());
		} catch (Exception e) {
			Log.logger.error(strings[77]
					+ Log.stackTraceOf(e));
		}
	}

	/**
	 * The lookup path comes from ReportExporter.torqueColumn.toFileName, while a new entry gets
	 * its path from createEntry. updateEntry runs before validateInput, so a rejected save still
	 * leaves the entry with changed notes, modifier and state.
	 */
	public void save() {
		final Path dir = workspace.getPath();
		final String name = nameField.getText();
		final Date d = new Date();

		final Path docPath = dir.resolve(ReportExporter.torqueColumn.toFileName(name, true));
		entry = Application.documents().find(docPath);

		if (entry == null) {
			createEntry(dir, name, d);
		}
		updateEntry(d);
		if (!validateInput()) {
			return;
		}
		String statusText = buildStatusText();
		final String originalStatus = statusField.getText();
		String status = "";
		// The call commits when the validation is pending or the dialog is read-only, and the
		// status argument is always the empty string.
		final boolean commit = pending || readOnly;
		final String result = CommandRunner.execute(this, source, workspace, model, name, dir,
				originalStatus, status, notesArea.getText(), entry, commit, statusText);
		handleResult(result);
		// The dialog hides after every executed command, including one whose result was reported
		// as an error.
		setVisible(false);
	}

	/**
	 * The creator is the source's user when there is a source, otherwise the local user name.
	 * Owner and group are always the local user name.
	 */
	public void createEntry(Path dir, String name, Date d) {
		entry = new DocumentEntry(dir.resolve(name + strings[73]));
		// Read-only entries start as PENDING, but updateEntry later sets their state to UP_TO_DATE
		// during save.
		if (readOnly) {
			entry.setState(DocumentState.PENDING);
		}
		entry.setName(name);
		entry.setCreated(d);
		entry.setCreatedBy(source != null ? source.getUser() : PathNormalizer.getInstance().getUserName());
		entry.setModified(d);
		entry.setOwner(PathNormalizer.getInstance().getUserName());
		entry.setGroup(PathNormalizer.getInstance().getUserName());
		entry.setVersion(model.getConfig().getCurrent().getSettings().getName());
		entry.setHeaderName(AppConfig2.getHeaderName());
	}

	private void updateEntry(Date d) {
		entry.setModifiedBy(source != null ? source.getUser() : PathNormalizer.getInstance().getUserName());
		entry.setNotes(notesArea.getText());
		entry.setUpdated(d);
		entry.setState(FileState.UP_TO_DATE);
	}

	/**
	 * The checks run in order: an empty baseName accepts at once. A null queue resolves the source
	 * and accepts when flowState() was non-zero. A pending save whose source process type equals
	 * the ValidationProcess value is refused, and the save button is disabled.
	 */
	private boolean validateInput() {
		final int flag = Application.flowState();
		if (baseName.isEmpty()) {
			return true;
		}
		if (queue == null) {
			source.resolve();
			if (flag != 0) {
				return true;
			}
		}
		if (pending) {
			if (source.getProcessInfo().getType() == ProcessType.ValidationProcess.getValue()) {
				saveButton.setEnabled(false);
				JOptionPane.showMessageDialog(this,
						strings[90],
						strings[56],
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Read-only text replaces the pending text when both apply and ends with the entry id. As a
	 * side effect, the entry is stored in the read-only case.
	 */
	private String buildStatusText() {
		String status = "";
		if (pending) {
			status = strings[6]
					+ ResultStatus.Pending;
		}
		if (readOnly) {
			status = strings[65]
				+ ResultStatus.Validated + strings[74]
				+ strings[37] + entry.getId();
			Application.documents().store(entry);
		}
		return status;
	}

	/**
	 * A result starting with the success prefix is kept and the entry is registered. A read-only
	 * dialog also exports the file and then returns when flowState() was non-zero. Any other
	 * result keeps the previous result and shows the error.
	 */
	private void handleResult(String result) {
		final int flag = Application.flowState();
		if (result.startsWith(strings[11])) {
			this.result = result;
			Application.documents().register(entry);
			if (!readOnly) {
				return;
			}
			queue.exportFile(entry);
			if (flag != 0) {
				return;
			}
		}
		JOptionPane.showMessageDialog(this, Messages2.get(strings[57]),
				Messages2.get(strings[16]), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * dirty is reset in refreshFields and decides whether cancel asks for confirmation.
	 */
	private boolean dirty = false;
	@NotNull
	private AppContext4 model;
	private JButton saveButton;
	private JTextField pathField;
	private JTextField nameField;
	private ColorCapableTarget source;
	private JTextField statusField;
	private JTextField hashField;
	/**
	 * This stays empty until cancel, discard or a successful command sets it, and showAndGetResult
	 * returns it.
	 */
	private String result = "";
	private JTextArea notesArea;
	private String baseName = "";
	private JButton discardButton;
	/**
	 * This is mapped to Escape in the constructor and does the same as the cancel button.
	 */
	ActionListener cancelListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			cancel();
		}
	};
	private JButton applyButton;
	/**
	 * The group makes the pending and normal radio buttons mutually exclusive.
	 */
	private final ButtonGroup typeGroup = new ButtonGroup();

	private Settings workspace;

	/**
	 * Without unsaved changes the dialog closes at once with the cancel result. Otherwise it
	 * closes only when the user confirms with OK.
	 */
	final void cancel() {
		int choice = JOptionPane.OK_OPTION;
		if (dirty) {
			choice = JOptionPane.showConfirmDialog(this, Messages2.get(strings[52]),
					Messages2.get(""), JOptionPane.OK_CANCEL_OPTION);
		}
		if (choice == JOptionPane.OK_OPTION) {
			result = strings[78];
			setVisible(false);
		}
	}

	/**
	 * The dialog closes with the discard result only when the user confirms and source.resolve()
	 * returns Boolean.TRUE. Otherwise it stays open.
	 */
	private void confirmDiscard() {
		final int ret = JOptionPane.showConfirmDialog(this, Messages2.get(strings[80]), Messages2.get(strings[87]),
				JOptionPane.OK_CANCEL_OPTION);
		if (ret != JOptionPane.OK_OPTION) {
			return;
		}
		if (source.resolve() == Boolean.TRUE) {
			result = strings[51];
			setVisible(false);
		}
	}

	/**
	 * The match ignores case by upper-casing the name and checking it against six table entries. A
	 * null target or a null name returns false.
	 */
	private static boolean isPendingSource(ColorCapableTarget target) {
		if (target == null || target.getName() == null) {
			return false;
		}
		return target.getName().toUpperCase().contains(strings[61])
				|| target.getName().toUpperCase().contains(strings[92])
				|| target.getName().toUpperCase().contains(strings[7])
				|| target.getName().toUpperCase().contains(strings[35])
				|| target.getName().toUpperCase().contains(strings[98])
				|| target.getName().toUpperCase().contains(strings[67]);
	}

	/**
	 * Because the dialog is application-modal, setVisible(true) blocks until the dialog is hidden,
	 * so result already holds the outcome when it is returned.
	 */
	public String showAndGetResult() {
		setVisible(true);
		return result;
	}

	private ValidationMode mode = ValidationMode.DEFAULT;
	private AppSettings3 settings;
	/**
	 * queue may be null. validateInput handles that case, but the apply action and the read-only
	 * path in handleResult call it directly.
	 */
	private FileValidationHandler queue;
	private boolean pending;
	private boolean readOnly = false;
	@Nullable
	private DocumentEntry entry;

	/**
	 * Showing the dialog registers it with the dialog registry, and hiding it unregisters it. When
	 * secondaryFlowFlag() is non-zero, it is unregistered right after being registered.
	 */
	@Override
	public void setVisible(boolean b) {
		final int flag = Application.secondaryFlowFlag();
		if (b) {
			AppContext3.getDialogs().register(this);
			if (flag != 0) {
				AppContext3.getDialogs().unregister(this);
			}
		} else {
			AppContext3.getDialogs().unregister(this);
		}
		super.setVisible(b);
	}

	/**
	 * Every key is reported as handled.
	 */
	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}

	private static final String[] strings;

	// decodes the string table: two encoded sources, each a sequence of length-prefixed chunks
	static {
		// There are 104 slots, and any slot the loop does not fill stays null.
		final String[] out = new String[104];
		int i = 0;
		String s = "";
		int s_len = s.length();
		// c is the length of the first chunk, and key is the XOR key for the current source. Both
		// are reset when the second source starts.
		char c = '\u0014';
		int offset = -1;
		int key = 11;
		boolean secondSource = false;
		while (s_len > 0) {
			// offset starts at -1, so this increment moves to the first chunk, and later it steps
			// past the length char read at the end of the previous chunk.
			offset++;
			final char[] buffc = s.substring(offset, offset + c).toCharArray();
			int pos = 0;
			do {
				final int mask;
				// The mask repeats every seven chars, and each char is XORed with key^mask, so
				// applying the same step again gives back the input.
				switch (pos % 7) {
					case 0:
						mask = 62;
						break;
					case 1:
						mask = 47;
						break;
					case 2:
						mask = 62;
						break;
					case 3:
						mask = 14;
						break;
					case 4:
						mask = 45;
						break;
					case 5:
						mask = 44;
						break;
					default:
						mask = 7;
						break;
				}
				buffc[pos] = (char) (buffc[pos] ^ (key ^ mask));
				pos++;
			} while (pos < buffc.length);
			out[i++] = new String(buffc).intern();
			// While text remains, the char after the chunk gives the next chunk's length.
			// Otherwise decoding moves to the second source, or stops if that source is already
			// done.
			if ((offset += c) < s_len) {
				c = s.charAt(offset);
				continue;
			}
			if (secondSource) {
				break;
			}
			s = "";
			s_len = s.length();
			c = '\u0012';
			offset = -1;
			key = 91;
			secondSource = true;
		}
		strings = out;
	}

	/** Closing the window cancels as Escape does. */
	static final class WindowCloseListener extends java.awt.event.WindowAdapter {
		private final ValidationDialog dialog;

		WindowCloseListener(ValidationDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent e) {
			dialog.cancel();
		}
	}

	/** Lays the dialog out again when it is resized. */
	static final class ComponentResizeListener extends java.awt.event.ComponentAdapter {
		private final ValidationDialog dialog;

		ComponentResizeListener(ValidationDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void componentResized(java.awt.event.ComponentEvent e) {
			// Marks the content pane's layout invalid so Swing lays it out again with the new
			// size.
			dialog.getContentPane().revalidate();
		}
	}

	/** When the dialog gains the focus, the apply button follows the notes again. */
	static final class FocusRefresher2 extends java.awt.event.WindowAdapter {
		private final ValidationDialog dialog;

		FocusRefresher2(ValidationDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void windowGainedFocus(java.awt.event.WindowEvent e) {
			dialog.updateSaveState();
		}
	}
}
