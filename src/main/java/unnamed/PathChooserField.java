/*
 * Provides a titled path-entry panel with a text field, a browse button, a status icon label and a
 * right-click menu. Each key release in the field and each browse dialog result runs checkPath.
 * checkPath calls validatePath to colour the field and set the status icon and tooltip, then sets
 * value to the text plus suffix, or to empty when the path is invalid. After that it notifies
 * every registered Refreshable with one shared Event. The ready and updating flags keep checks
 * from running before construction finishes or while a check is already in progress.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class PathChooserField extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel optionsPanel = null;

	private AppContext4 controller = null;
	private Settings settings = null;
	/**
	 * Set to true only after every child is built, so early checkPath calls made during
	 * construction return without validating.
	 */
	private boolean ready = false;
	/**
	 * Set while checkPath is running; a call that arrives while it is set returns at once and also
	 * clears the flag.
	 */
	private boolean updating = false;
	private JTextField pathField = null;
	private JButton browseButton = null;

	private String currentText = null;
	private JLabel statusLabel = null;

	private boolean mustExist = false;

	/**
	 * Holds the validated text plus suffix, or an empty string; checkPath rewrites it on every
	 * check.
	 */
	private String value = "";
	private String suffix = "";
	private String title = "";
	private String tooltip = "";

	public String getValue() {
		return value;
	}

	/**
	 * The assigned value lasts only until checkPath runs: once the field is ready and settings is
	 * non-null, it becomes the field text plus suffix, or empty if the path fails validation.
	 */
	public void setValue(String v) {
		value = v;
		pathField.setText(value);

		checkPath();
	}

	private final EventListenerList listeners = new EventListenerList();

	public void addPathListener(Refreshable listener) {
		listeners.add(Refreshable.class, listener);
	}

	public void removePathListener(Refreshable listener) {
		listeners.remove(Refreshable.class, listener);
	}

	public Refreshable[] getPathListeners() {
		return listeners.getListeners(Refreshable.class);
	}

	private JLabel titleLabel = null;
	private JPopupMenu popupMenu = null;
	private JMenuItem copyItem = null;
	private JMenuItem cutItem = null;

	private JMenuItem clearItem = null;

	public PathChooserField(final Component dialog, final AppContext4 aController, final Settings settings,
			String aTitle, String aSuffix, String aToolTip, boolean checkMustExist) {

		// Any exception is logged, not thrown. If construction fails before ready is set, the
		// panel stays partly built and checkPath does nothing.
		try {
			optionsPanel = new JPanel();
			this.settings = settings;
			controller = aController;
			suffix = aSuffix;
			title = aTitle;
			tooltip = aToolTip;
			mustExist = checkMustExist;

			setLayout(new MigLayout(strings[23], strings[0], strings[29]));
			setPreferredSize(new Dimension(425, 57));

			// The titled border is added only for a non-empty title, so an empty title leaves the
			// options panel without a border.
			if (!title.equals("")) {
				optionsPanel.setBorder(new TitledBorder(null, title,
						javax.swing.border.TitledBorder.LEADING,
						javax.swing.border.TitledBorder.TOP, null, null));
			}

			popupMenu = new JPopupMenu();
			attachPopup(optionsPanel, popupMenu);

			// clearItem
			clearItem = new JMenuItem(strings[5]);
			popupMenu.add(clearItem);

			// copyItem
			copyItem = new JMenuItem(strings[3]);

			popupMenu.add(copyItem);

			// cutItem
			cutItem = new JMenuItem(strings[26]);

			popupMenu.add(cutItem);

			optionsPanel.setLayout(new MigLayout("", strings[18], strings[6]));
			add(optionsPanel, strings[21]);

			// titleLabel
			titleLabel = new JLabel(strings[13]);
			optionsPanel.add(titleLabel, strings[15]);
			// statusLabel
			statusLabel = new JLabel(strings[27]);
			optionsPanel.add(statusLabel, strings[30]);

			// pathField
			pathField = new JTextField();

			optionsPanel.add(pathField, strings[22]);

			pathField.setColumns(10);

			pathField.addKeyListener(new PathKeyListener(this));

			pathField.setToolTipText(tooltip);

			pathField.setFont(new Font(strings[20], Font.PLAIN, 11));
			pathField.setColumns(10);
			// browseButton
			browseButton = new JButton();
			browseButton.setIcon(IconLoader.load(strings[28], strings[1], 16));

			browseButton.setMaximumSize(new Dimension(30, 30));
			browseButton.setFocusPainted(false);
			optionsPanel.add(browseButton, strings[12]);
			browseButton.addActionListener((event) -> {
					// Calls the controller hook before the chooser opens. The chooser starts at
					// the absolute form of whatever is typed, even if that path does not exist.
					controller.beforeDialog();

					File f = new File(pathField.getText());
					PathFileChooser chooser = new PathFileChooser();
					chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

					chooser.setCurrentDirectory(f.getAbsoluteFile());
					chooser.setSelectedFile(f.getAbsoluteFile());
					chooser.setDialogTitle(Messages2.getString(strings[8]));
					chooser.setApproveButtonText(Messages2.getString(strings[14]));
					File newf = null;
					int choice = chooser.showOpenDialog(dialog);
					dialog.requestFocus();
					switch (choice) {
					case JFileChooser.APPROVE_OPTION:
						// When an approved file does not exist, its parent directory is used
						// instead. For example, picking a missing "/data/new.txt" fills the field
						// with "/data".
						if (chooser.getSelectedFile() != null) {
							if (chooser.getSelectedFile().exists()) {
								newf = chooser.getSelectedFile();
							} else {
								newf = new File(chooser.getSelectedFile()
										.getParent());
							}
							f = newf;

							newf = null;
							pathField.setText(f.getAbsolutePath());
						}

					}
					chooser.removeAll();
					// Runs on every outcome, including cancel, so the status icon always matches
					// the field after the dialog closes.
					checkPath();
			});

			ready = true;
			ChangeBinder.bind(optionsPanel, popupMenu);
			checkPath();
		} catch (Exception e) {
			Log.logger.error(e);
		}

	}

	private static void attachPopup(final Component c, final JPopupMenu popupMenu) {
		c.addMouseListener(new PopupTriggerListener(popupMenu));
	}

	/**
	 * Returns true or false from the existence checks. It returns null when the path is not
	 * writable in non-mustExist mode, or when an exception is logged before a result is set.
	 */
	public static Boolean validatePath(JTextField toCheck, JLabel toUpdate,
			String relativePath, String appendedValue, boolean mustExist) {
		Boolean result = null;

		try {
			String pathName = relativePath;

			// With an empty relativePath, the field text is checked instead, with one trailing
			// separator removed.
			if (pathName.equals("")) {
				pathName = toCheck.getText();

				if (pathName.endsWith(File.separator)) {
					pathName = pathName.substring(0,
							pathName.lastIndexOf(File.separator));
				}
			} else {
				File targetFile = new File(pathName);

				// checkPath passes an empty appendedValue, which every string ends with, so any
				// missing path falls back to its parent. With a separator, "/tmp/a/out.txt"
				// becomes "/tmp/a". Without one, the parent of the absolute file is used.
				if (!targetFile.exists() && pathName.endsWith(appendedValue)) {
					pathName = !pathName.contains(File.separator) ? targetFile.getAbsoluteFile().getParent()
							: pathName.substring(0, pathName.lastIndexOf(File.separator));
				}
			}

			String icon = "";
			String tooltip = "";

			File targetFile = new File(pathName);

			// label and icon
			toUpdate.setText("");
			// In mustExist mode only the exact typed path matters, and the derived parent
			// directory is ignored.
			if (mustExist) {
				if (new File(toCheck.getText()).exists()) {
					icon = strings[11];
					tooltip = Messages2.getString(strings[4]);
					toCheck.setForeground(Color.BLACK);
					result = true;
				} else {
					icon = strings[10];
					tooltip = Messages2.getString(strings[2]);
					toCheck.setForeground(Color.RED);
					result = false;
				}
			} else {
				// Writability is tested on the derived path, usually the parent folder. Existence
				// is still tested on the typed text, so a writable folder with a missing file
				// gives the warning colour and false.
				if (targetFile.canWrite()) {
					if (new File(toCheck.getText()).exists()) {
						icon = strings[16];
						tooltip = Messages2.getString(strings[17]);
						toCheck.setForeground(Color.BLACK);
						result = true;
					} else {
						icon = strings[19];
						tooltip = Messages2.getString(strings[24]);
						toCheck.setForeground(ColorPalette.warning);
						result = false;
					}
				} else {
					// This branch leaves result null, which checkPath treats the same as invalid.
					icon = strings[7];
					tooltip = Messages2.getString(strings[9]);
					toCheck.setForeground(Color.RED);
				}
			}

			toUpdate.setIcon(IconLoader.load("", icon, 16));
			toUpdate.setToolTipText(tooltip);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return result;
	}

	String getText() {
		return pathField.getText();
	}

	JLabel getTitleLabel() {
		return titleLabel;
	}

	final void checkPath() {

		try {
			if (settings == null || !ready || updating) {
				updating = false;
				return;
			}

			updating = true;

			// A null from validatePath is handled by the null test below, so both null and false
			// clear value.
			Boolean valid = false;

			currentText = pathField.getText();

			valid = validatePath(pathField,
					statusLabel,
					currentText, "", mustExist);

			if (valid == null || !valid) {
				value = "";
			} else {
				value = currentText + suffix;

			}
			pathField.setToolTipText(pathField.getText());

			// The Event is created only when at least one listener exists, and the same instance
			// is given to all of them.
			Event evt = null;
			for (final Refreshable listener : getPathListeners()) {
				if (evt == null) {
					evt = new Event(this);
				}
				listener.refresh(evt);
			}
			updating = false;
		} catch (Exception e) {
			Log.logger.error(strings[25] + e.getMessage());
		}
		// Clears the flag again so that an exception inside the check cannot leave later checks
		// blocked.
		updating = false;

	}

	private static final String[] strings;

	// Unpacks the string table: length-prefixed parts, each masked with XOR
	static {
		// Static initialisation fills this table before any constructor or validatePath call reads
		// from it.
		String[] decoded = new String[31];
		int count = 0;
		String packed = "";
		int partLength = 6;
		int key = 99;
		boolean lastPart = false;
		int pos = -1;
		while (packed.length() > 0) {
			pos++;
			// Slices partLength characters from pos; the first part has a fixed length, and later
			// lengths come from the packed text.
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 11;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 104;
					break;
				}
				// Each character is XORed with key^mask, where the mask cycles with period seven
				// over the character's index within its part.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// If more packed text follows, the next character gives the next part's length and is
			// skipped by the pos increment at the loop top.
			if ((pos += partLength) < packed.length()) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// After the first part's text is used up, the loop switches once to the second part
			// with a new key. lastPart makes the following exhaustion end the loop.
			packed = "";
			partLength = 6;
			key = 83;
			pos = -1;
			lastPart = true;
		}
		strings = decoded;
	}

	/** Checks the path after each key the user types in the field. */
	static final class PathKeyListener extends KeyAdapter {
		private final PathChooserField field;

		PathKeyListener(PathChooserField field) {
			this.field = field;
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// Runs a full validation and listener notification on every key release, including
			// keys such as arrows that do not change the text.
			field.checkPath();
		}
	}

	/** Shows the popup where the platform's popup trigger is pressed or released. */
	static final class PopupTriggerListener extends PopupTrigger {
		PopupTriggerListener(JPopupMenu popup) {
			super(popup);
		}
	}
}
