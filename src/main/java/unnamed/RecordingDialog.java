/*
 * A modal-style Swing dialog that records audio from a chosen input device into a file and drives
 * a small state machine over its record, pause and stop buttons. The constructor builds the
 * layout, fills a name-to-device map for the combo box, wires each button to a handler and then
 * shows the dialog itself. The record handler picks an output path that does not clash with
 * existing files and creates a recorder whose progress callback feeds the progress bar. The stop
 * handler finalizes that recorder, and every handler ends in applyState, which sets enablement and
 * selection for the current state.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

//@formatter:off*
@SuppressWarnings("serial")
public class RecordingDialog extends JDialog {
	private static final String EMPTY = "";
	
	protected static final String FILE_NAME_BASE;
	/**
	 * Set in the static block from fixed table slots; an output file whose extension matches this
	 * one, ignoring case, keeps its name.
	 */
	protected static final String PREFERRED_EXTENSION;
	/**
	 * Replaces the extension of a new output path whose extension is present but differs from
	 * PREFERRED_EXTENSION.
	 */
	protected static final String DEFAULT_EXTENSION;
	
	private final JPanel mainPanel = new JPanel();
	
	private PathField outputChooser;
	private JComboBox<String> deviceCombo;
	
	/**
	 * Non-null only between a successful start in startRecording and a stop in tryFinalize or
	 * closeDialog; switchDevice and startRecording test it.
	 */
	private Recorder recorder;
	
	/**
	 * Makes record, pause and stop mutually exclusive; clearSelection is used to leave none of
	 * them pressed.
	 */
	private final ButtonGroup modeGroup = new ButtonGroup();
	private AbstractButton stopButton = new JButton();
	private AbstractButton pauseButton = new JToggleButton();
	private AbstractButton recordButton = new JToggleButton();
	
	/**
	 * Current state; applyState(null) re-applies it without changing it.
	 */
	private RecordingState state = RecordingState.READY;
	/**
	 * Keyed by device name, so two devices with the same name keep only the last one fetched;
	 * combo order follows the HashMap's iteration order.
	 */
	private Map<String, AudioDevice> devicesByName = new HashMap<String, AudioDevice>();
	
	private ProgressBar progressBar = new ProgressBar();
	
	public RecordingDialog(Window parent) {
		super(parent);
		
		String[] table = getStringTable();
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		setSize(new Dimension(650, 530));
		
		// With a null parent the dialog keeps its default location.
		if (parent != null)
			setLocationRelativeTo(parent);
		
		getContentPane().setLayout(new MigLayout(EMPTY, decodedStrings[20], decodedStrings[39]));
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, decodedStrings[36]);
		mainPanel.setLayout(new MigLayout(EMPTY, decodedStrings[45], decodedStrings[40]));
		
		addWindowFocusListener(new FocusHandler(this));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		
		JPanel panel_2 = new JPanel();
		panel_2.setBorder(new TitledBorder(null, decodedStrings[21], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mainPanel.add(panel_2, decodedStrings[5]);
		panel_2.setLayout(new MigLayout("", decodedStrings[11], decodedStrings[2]));
		
		JLabel lblInputDevice = new JLabel(decodedStrings[8]);
		panel_2.add(lblInputDevice, decodedStrings[42]);
		
		// Must run before the combo model is built, because the model is filled from this map's
		// keys.
		fetchDevices(table);
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(devicesByName.keySet().toArray(new String[0]));
		deviceCombo = new JComboBox<String>(model);
		// The selected name is looked up in the map; switchDevice does nothing unless a recording
		// is in progress.
		deviceCombo.addActionListener(e -> switchDevice(devicesByName.get(deviceCombo.getSelectedItem())));
		panel_2.add(deviceCombo, decodedStrings[0]);
		
		ItemType target = AppHost.getInstance().getItemType();
		// Initial output path: the directory for the host's current item type, resolved with a
		// fixed entry name.
		Path basePath = PathNormalizer.getInstance().getDirectory(target).resolve(decodedStrings[28]);
		outputChooser = new PathField(this, null, null, decodedStrings[25], basePath.toString(), decodedStrings[22], false, false, true);
		outputChooser.setDescription(decodedStrings[31]);
		outputChooser.setPath(basePath.toString());
		mainPanel.add(outputChooser, decodedStrings[47]);
		
		JPanel panel_4 = new JPanel();
		panel_4.setLayout(new MigLayout(EMPTY, decodedStrings[4], decodedStrings[41]));
		
		progressBar.setLabel(decodedStrings[9]);
		progressBar.setActive(false);
		progressBar.setValue(0);
		panel_4.add(progressBar, decodedStrings[5]);
		
		mainPanel.add(panel_4, decodedStrings[10]);
		
		JPanel panel = new JPanel();
		FlowLayout fl_panel = (FlowLayout) panel.getLayout();
		fl_panel.setVgap(0);
		fl_panel.setHgap(0);
		mainPanel.add(panel, decodedStrings[32]);
		
		JPanel modePanel = new JPanel();
		modePanel.setBorder(new TitledBorder(null, decodedStrings[29], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.add(modePanel);
		
		modeGroup.add(recordButton);
		recordButton.setBounds(new Rectangle(2, 2, 2, 2));
		modePanel.add(recordButton);
		recordButton.setPreferredSize(new Dimension(100, 100));
		recordButton.setToolTipText(decodedStrings[33]);
		recordButton.setIcon(IconLoader.load(decodedStrings[15], decodedStrings[26], 100));
		recordButton.setSelectedIcon(IconLoader.load(decodedStrings[38], decodedStrings[46], 100));
		recordButton.addActionListener(e -> onRecordPressed());
		
		modeGroup.add(pauseButton);
		pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
		modePanel.add(pauseButton);
		pauseButton.setPreferredSize(new Dimension(100, 100));
		pauseButton.setToolTipText(decodedStrings[6]);
		pauseButton.setIcon(IconLoader.load(decodedStrings[38], decodedStrings[19], 100));
		pauseButton.setSelectedIcon(IconLoader.load(decodedStrings[38], decodedStrings[44], 100));
		pauseButton.addActionListener(e -> onPausePressed());
		
		modeGroup.add(stopButton);
		stopButton.setBounds(new Rectangle(2, 2, 2, 2));
		modePanel.add(stopButton);
		stopButton.setPreferredSize(new Dimension(100, 100));
		stopButton.setToolTipText(decodedStrings[7]);
		stopButton.setIcon(IconLoader.load(decodedStrings[38], decodedStrings[34], 100));
		// Stop is a plain button rather than a toggle, so it shows a pressed icon instead of a
		// selected one.
		stopButton.setPressedIcon(IconLoader.load(decodedStrings[38], decodedStrings[23], 100));
		stopButton.addActionListener(e -> onStopPressed());
		
		JPanel panel_1 = new JPanel();
		getContentPane().add(panel_1, decodedStrings[12]);
		panel_1.setLayout(new MigLayout(EMPTY, decodedStrings[48], decodedStrings[14]));
		
		JButton btnClose = new JButton(decodedStrings[1]);
		btnClose.setActionCommand(decodedStrings[35]);
		btnClose.addActionListener(e -> closeDialog());
		panel_1.add(btnClose, decodedStrings[27]);
		
		// Null keeps the initial READY state but applies its enablement before the dialog becomes
		// visible.
		applyState(null);
		
		// Construction shows the dialog, so every component must be added before this call.
		setVisible(true);
	}
	
//@formatter:off*
	private static final String[] decodedStrings;
	// Decodes the string table from its two encoded sources.
	static {
		// Holds 49 entries; count advances once per decoded chunk across both sources.
		String[] strings = new String[49];
		int count = 0;
		String data = "";
		int length = "".length();
		setStringTable(null);
		char chunkLength = 14;
		int position = -1;
		int key = 7;
		boolean secondSource = false;
		for (; length > 0;) {
			position++;
			// The first chunk of each source has a fixed length (14, then 25); each later chunk's
			// length is the char just before it, which the position++ above skips.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 49;
					break;
				case 4:
					mask = 16;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 121;
					break;
				}
				// Each char is XORed with key ^ mask, where mask cycles through seven values by
				// index modulo 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			// After the second source is used up the loop ends; after the first it restarts on the
			// second with key 52 and a first chunk length of 25.
			if (secondSource)
				break;
			data = "";
			length = "".length();
			chunkLength = 25;
			position = -1;
			key = 52;
			secondSource = true;
		}
		decodedStrings = strings;
		// Fixed slots of the decoded table supply the extension and name constants.
		PREFERRED_EXTENSION = strings[17];
		FILE_NAME_BASE = strings[30];
		DEFAULT_EXTENSION = strings[43];
	}

//@formatter:on*

	private void switchDevice(AudioDevice device) {
		// Only reaches the recorder while one exists, and skips the call when the selected device
		// is already in use.
		if (recorder != null && !recorder.getDevice().equals(device))
			recorder.setDevice(device);
	}
	
	private void applyState(RecordingState state) {
		final String[] DUMMY_STRING_TABLE = getStringTable();
		
		if (state != null)
			this.state = state;
		
		// The pause button is hidden on every state change.
		pauseButton.setVisible(false);
		
		switch (this.state) {
		
		// Clears progress and selections, then recurses into READY, so the dialog never rests in
		// this state.
		case REINITIALIZING:
			progressBar.setValue(0);
			progressBar.setActive(false);
			
			recordButton.setEnabled(false);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(false);
			
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			applyState(RecordingState.READY);
			break;
		
		case READY:
			deviceCombo.setEnabled(true);
			outputChooser.setEnabled(true);
			recordButton.setEnabled(true);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(false);
			
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			break;
		
		case RECORDING:
			recordButton.setEnabled(true);
			// While the button stays enabled its disabled icon is set to the selected one;
			// FINALIZING later swaps it back to the normal icon.
			recordButton.setDisabledIcon(recordButton.getSelectedIcon());
			
			pauseButton.setEnabled(true);
			stopButton.setEnabled(true);
			
			recordButton.setSelected(true);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			
			outputChooser.setEnabled(false);
			break;
		
		case PAUSED:
			recordButton.setEnabled(true);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(true);
			
			recordButton.setSelected(false);
			pauseButton.setSelected(true);
			stopButton.setSelected(false);
			break;
		
		case FINALIZING:
			
			// The bar stays busy until the recorder's callback reports 100, which moves the dialog
			// to REINITIALIZING.
			progressBar.setVisible(true);
			progressBar.setBusy(true);
			
			setControlsEnabled(false);
			
			recordButton.setDisabledIcon(recordButton.getIcon());
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			break;
		
		default:
			// Reached only for states not handled above; the state is kept and the dialog is still
			// repainted.
			Log.logger.error(decodedStrings[13]);
		}
		
		revalidate();
		repaint();
	}
	
	private void onRecordPressed() {
		// A failed start clears the group so the record toggle does not stay pressed.
		if (startRecording())
			applyState(RecordingState.RECORDING);
		
		else
			modeGroup.clearSelection();
	}
	
	private boolean startRecording() {
		Path outputPath = outputChooser.getPath();
		
		// For a directory, candidates are the directory string plus a fixed name and extension,
		// first with no number, then 1, 2, and so on until a name is free.
		if (outputPath.toFile().isDirectory()) {
			int n = 0;
			String suffix = "";
			File newPath;
			
			do {
				newPath = new File(outputPath.toString() + "" + decodedStrings[37] + suffix + ""
						+ decodedStrings[3].toLowerCase());
				n++;
				suffix = n + "";
				
			} while (newPath.exists());
			
			outputPath = Paths.get(newPath.toString());
		}
		
		else if (outputPath.toFile().exists()) {
			int n = 0;
			String suffix = "";
			File newPath;
			
			do {
				newPath = new File(FilenameUtils.getFullPath(outputPath.toString()) + "" + FilenameUtils.getBaseName(outputPath.toString())
						+ suffix + decodedStrings[24]);
				
				n++;
				suffix = n + "";
			} while (newPath.exists());
			
			outputPath = Paths.get(newPath.toString());
		}
		
		else if (!FilenameUtils.getExtension(outputPath.toString()).equalsIgnoreCase(PREFERRED_EXTENSION)) {
			if ("".equals(FilenameUtils.getExtension(outputPath.toString()))) {
				JOptionPane.showMessageDialog(this, decodedStrings[16], decodedStrings[18], JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			outputPath = Paths.get(FilenameUtils.getFullPath(outputPath.toString()) + FilenameUtils.getBaseName(outputPath.toString()) + DEFAULT_EXTENSION);
		}
		
		// Runs for each progress report; a value of 100 or more resets the dialog through
		// REINITIALIZING to READY.
		Consumer<Float> callback = f -> {
			progressBar.setProgress(f);
			if (f >= 100)
				applyState(RecordingState.REINITIALIZING);
		};
		
		// A start that fails discards the recorder so that the next press can try again.
		if (recorder == null) {
			recorder = new Recorder(devicesByName.get(deviceCombo.getSelectedItem()), callback);
			if (recorder.start(outputPath))
				return true;
			recorder = null;
			return false;
		}
		
		return false;
	}
	
	private void onStopPressed() {
		// Clears the selection first, whether or not the stop succeeds.
		modeGroup.clearSelection();
		
		if (tryFinalize())
			applyState(RecordingState.FINALIZING);
	}
	
	private boolean tryFinalize() {
		// The recorder is only dropped when stop succeeds; stop is enabled only in RECORDING and
		// PAUSED, which follow a successful start.
		if (recorder.stop()) {
			recorder = null;
			return true;
		}
		
		return false;
	}
	
	private void onPausePressed() {
		applyState(RecordingState.PAUSED);
		
		if (isPauseAllowed())
			return;
	}
	
	private boolean isPauseAllowed() {
		return false;
	}
	
	private void fetchDevices(String[] table) {
		// Each device is stored under its name in devicesByName.
		AudioDevice[] devices = AppContext.getInstance().getDevices().toArray(new AudioDevice[0]);
		
		if (table != null)
			StringTableHolder.setStringTable(new String[2]);
		
		for (AudioDevice device : devices)
			devicesByName.put(device.getName(), device);
	}
	
	/**
	 * Sets the state field directly, without applyState, so button states are left as they are
	 * until the next applyState; a running recorder is stopped and dropped whatever stop returns.
	 */
	private void closeDialog() {
		state = RecordingState.READY;
		
		if (recorder != null)
			recorder.stop();
		recorder = null;
		
		// Hides the dialog; the window-closing listener also routes here.
		setVisible(false);
	}
	
	private void setControlsEnabled(boolean enabled) {
		String[] DUMMY_STRING_TABLE = getStringTable();
		
		// Covers record, pause and stop, the only buttons added to the group.
		for (Enumeration<AbstractButton> buttons = modeGroup.getElements(); buttons.hasMoreElements();)
			buttons.nextElement().setEnabled(enabled);
		
		deviceCombo.setEnabled(enabled);
	}
	
	private static String[] stringTable;
	
	public static void setStringTable(String[] stringTable) {
		RecordingDialog.stringTable = stringTable;
	}
	
	public static String[] getStringTable() {
		return stringTable;
	}

	/** Repaints the dialog when it gets the focus back, so it shows the recorder's current state. */
	static final class FocusHandler implements WindowFocusListener {
		private final JDialog dialog;

		FocusHandler(JDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void windowGainedFocus(WindowEvent e) {
			dialog.repaint();
		}

		@Override
		public void windowLostFocus(WindowEvent e) {
		}
	}
}
