/*
 * Builds a Swing settings panel with up to three titled sub-panels: an OpenCL device selector
 * backed by DeviceManager, demo buttons that open SettingsDialog3 in different DemoMode values,
 * and collision-boundary controls that write to Simulation. Layout constraints and some label text
 * come from the static STRINGS table, which is filled once at class load by decodeBlock. The
 * constructor fetches the singletons and then calls the builders in a fixed order.
 * buildDeviceSelector must run first because it sets allDevices, which the other two builders read
 * to decide whether to disable their panels.
 */
package unnamed;

import app.benchmark.DeviceManager;

import com.jogamp.opencl.CLDevice;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ProjectSettingsPanel extends JPanel {

	private static final long		  serialVersionUID	= 1L;
	DeviceManager					  dm;
	AppState						  appState;
	Simulation    					  simulation;
	/**
	 * Transient, so it is skipped by serialization. It is assigned in buildDeviceSelector and read
	 * by the later builders and by the combo listener.
	 */
	private transient List<CLDevice>	allDevices;
	private static final String[]		STRINGS;

	static {
		// The second decode call starts at the count returned by the first, so entries from both
		// blocks sit next to each other. The code reads indices 0 to 47 of this 48-slot table.
		String[] table = new String[48];
		int count = decodeBlock("", 27, 107, table, 0);
		decodeBlock("", 14, 1, table, count);
		STRINGS = table;
	}

	// Reads length-prefixed chunks from an encoded block and stores each decoded chunk
	private static int decodeBlock(String block, int firstLength, int key, String[] table, int count) {
		int start = 0;
		int chunkLength = firstLength;
		while (!block.isEmpty()) {
			// Each char is XORed with key ^ mask(i), where i is its position within the current
			// chunk, so the mask sequence restarts for every chunk. For example, with key 107 at i
			// = 8, 8 % 7 = 1 gives mask 19, and 107 ^ 19 = 120.
			char[] chars = block.substring(start, start + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			// Interning makes equal decoded strings share one instance. The caller must size table
			// for every chunk, since count is not bounds-checked.
			table[count++] = new String(chars).intern();
			start += chunkLength;
			if (start >= block.length())
				return count;
			// The next chunk's length is the raw char value at this offset, not XORed. The prefix
			// char is then skipped.
			chunkLength = block.charAt(start);
			start++;
		}
		return count;
	}

	/**
	 * Cycles with period 7 over a chunk position. Positions 0 and 5 both yield 109.
	 */
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 109;
			case 1:
				return 19;
			case 2:
				return 39;
			case 3:
				return 3;
			case 4:
				return 69;
			case 5:
				return 109;
			default:
				return 29;
		}
	}

	public ProjectSettingsPanel() {
		setLayout(new MigLayout(
						STRINGS[16+0], 
						STRINGS[41+0], 
						STRINGS[35+0]));// layout, columns, rows

		// The singletons are fetched before the builders run because the listeners they attach
		// capture dm and simulation.
		appState = AppState.getInstance();
		dm = app.benchmark.DeviceManager.getInstance();
		simulation = Simulation.getInstance();

		// Must run before the other builders, since it assigns allDevices.
		buildDeviceSelector();

		buildDemoPanel();

		buildCollisionPanel();
	} // constructor

		private void buildDeviceSelector() {
			// When no device manager is available an empty list is used, so the loop, the listener
			// range check and the isEmpty tests all see zero devices.
			allDevices = dm.isAvailable() ? dm.getDevices() : new ArrayList<>();
			
			// device selector
			Vector<String> deviceNames = new Vector<String>();
			// Stays -1 if the current device is not in the list; setSelectedIndex(-1) then leaves
			// the combo with no selection.
			int selectedDeviceIndex = -1;
			
			for (int i = 0; i < allDevices.size(); i++) {
				deviceNames.add(allDevices.get(i).getName());
				// Uses identity comparison, so only the very same CLDevice instance marks the
				// selection.
				if (allDevices.get(i) == dm.getCurrentDevice())
					selectedDeviceIndex = i;
			}

			JPanel devicePanel = new JPanel();
			devicePanel.setBorder(new TitledBorder(null, 
							STRINGS[42+0],
							TitledBorder.LEADING, 
							TitledBorder.TOP, 
							null, 
							null));
			devicePanel.setLayout(new MigLayout("", 
							STRINGS[40+0], 
							STRINGS[34+0]));
			add(devicePanel, STRINGS[18+0]);
			
			JLabel lblDeviceSelection = new JLabel(Localizer.translate(
							STRINGS[27+0]) + "");
			devicePanel.add(lblDeviceSelection, 
							STRINGS[46+0]);
			JComboBox<String> devicesCombo = new JComboBox<String>(deviceNames);
			devicePanel.add(devicesCombo, STRINGS[13+0]);
			devicesCombo.setSelectedIndex(selectedDeviceIndex);
			// getSelectedIndex returns -1 when nothing is selected, so the range check also covers
			// an empty combo.
			devicesCombo.addActionListener(e -> {
							if (!dm.isAvailable()) return;
							int i = devicesCombo.getSelectedIndex();
							if (!(i >= 0 && i < allDevices.size()))
								return;

							AppContext3 context = AppContext3.getInstance();
							// On success the workspace view is redrawn. If selectDevice returns
							// false, a warning dialog is shown over the application frame instead.
							if (dm.selectDevice(allDevices.get(i))) {
								context.getWorkspace().getView().refresh();
							} else {
								JOptionPane.showMessageDialog(context.getFrame(), 
												STRINGS[0+0], 
												STRINGS[44+0], 
												JOptionPane.WARNING_MESSAGE);
							}
			});
			// Recursively disables the label and combo when there are no devices.
			if (allDevices.isEmpty()) 
				ChangeBinder.setEnabledDeep(devicePanel, false);
			
		} // buildDeviceSelector

		private void buildDemoPanel() {
			JPanel demoPanel = new JPanel();
			demoPanel.setBorder(new TitledBorder(null, 
							Localizer.translate(STRINGS[6+0]), 
							TitledBorder.LEADING, 
							TitledBorder.TOP, 
							null, 
							null));
			add(demoPanel, STRINGS[22+0]);
			demoPanel.setLayout(new MigLayout("", 
							STRINGS[30+0], 
							STRINGS[34+0]));

			JLabel patchExampleLabel = new JLabel(
							Localizer.translate(STRINGS[1+0]) + "");
			demoPanel.add(patchExampleLabel, 
							STRINGS[4+0]);

			JButton basicExperiments = new JButton(
							Localizer.translate(STRINGS[21+0]) 
							+ STRINGS[31+0]);
			demoPanel.add(basicExperiments, 
							STRINGS[23+0]);
			basicExperiments.addActionListener(e -> SettingsDialog3.show(
							SwingUtilities.getWindowAncestor(ProjectSettingsPanel.this), 
							DemoMode.DEMO_PATCH,
							true));

			JButton applicationExperiments = new JButton(
							Localizer.translate(STRINGS[33+0]) 
							+ STRINGS[47+0]);
			demoPanel.add(applicationExperiments, 
							STRINGS[10+0]);
			applicationExperiments.addActionListener(e -> SettingsDialog3.show(
							SwingUtilities.getWindowAncestor(ProjectSettingsPanel.this), 
							DemoMode.DEMO_HQ_FLATTEN,
							true));
			// All three experiment buttons depend on the DEMOL_EDIT export format being enabled.
			boolean canExportDemols = ExportFormat.DEMOL_EDIT.isEnabled();
			basicExperiments.setEnabled(canExportDemols);
			applicationExperiments.setEnabled(canExportDemols);

			JLabel virtualReality = new JLabel(
							Localizer.translate(STRINGS[32+0]) + "");
			demoPanel.add(virtualReality, 
							STRINGS[28+0]);
			JButton virtualRealityExperiments = new JButton(Localizer.translate(STRINGS[15+0]) 
							+ STRINGS[47+0]);
			virtualRealityExperiments.setEnabled(canExportDemols);
			demoPanel.add(virtualRealityExperiments, 
							STRINGS[29+0]);
			virtualRealityExperiments.addActionListener(e -> {
							SettingsDialog3.show(
											SwingUtilities.getWindowAncestor(ProjectSettingsPanel.this), 
											DemoMode.VIRTUAL, 
											false);
			});

			JLabel augmentedReality = new JLabel(
							Localizer.translate(STRINGS[5+0]) + "");
			demoPanel.add(augmentedReality, 
							STRINGS[20+0]);

			JButton augmentedRealityExperiments = new JButton(Localizer.translate(STRINGS[45+0]) 
							+ STRINGS[47+0]);
			demoPanel.add(augmentedRealityExperiments, 
							STRINGS[11+0]);
			augmentedRealityExperiments.addActionListener(e -> SettingsDialog3.show(
							SwingUtilities.getWindowAncestor(ProjectSettingsPanel.this), 
							DemoMode.AUGMENT, 
							false));

			// The augmented-reality label and button are always disabled, whatever the export flag
			// or device list.
			augmentedReality.setEnabled(false);
			augmentedRealityExperiments.setEnabled(false);
			// Runs after the per-button setEnabled calls, so with no devices the whole panel ends
			// up disabled.
			if (allDevices.isEmpty()) 
				ChangeBinder.setEnabledDeep(demoPanel, false);
		} // buildDemoPanel

		private void buildCollisionPanel() {
				// When the collision export format is off, the panel is never created or added.
				if (!ExportFormat.COLLISION.isEnabled()) 
					return; // hide collision settings
				
				JPanel collisionPanel = new JPanel();
				collisionPanel.setBorder(new TitledBorder(
								null, 
								Localizer.translate(STRINGS[12+0]), 
								TitledBorder.LEADING, 
								TitledBorder.TOP, 
								null, 
								null));
				add(collisionPanel, STRINGS[25+0]);
				collisionPanel.setLayout(new MigLayout("", 
								STRINGS[2+0], 
								STRINGS[14+0]));

				JCheckBox collisionEnable = new JCheckBox(Localizer.translate(STRINGS[17+0]));
				collisionEnable.setSelected(true);
				// The checkbox is shown checked but can never be changed by the user.
				collisionEnable.setEnabled(false);
				collisionPanel.add(collisionEnable, 
								STRINGS[37+0]);

				JButton deviceBoundaries = new JButton(Localizer.translate(STRINGS[8+0]) 
								+ STRINGS[26+0]);
				collisionPanel.add(deviceBoundaries, 
								STRINGS[3+0]);

				ValuePicker xField = new ValuePicker(Localizer.translate(STRINGS[7+0]) 
								+ STRINGS[24+0],
								0, 
								150, 
								30);
				collisionPanel.add(xField, 
						STRINGS[46+0]);
				ValuePicker yField = new ValuePicker(Localizer.translate(STRINGS[43+0]) 
								+ STRINGS[36+0],
								0, 
								150, 
								30);
				collisionPanel.add(yField, 
								STRINGS[39+0]);
				JButton autoFit = new JButton(Localizer.translate(STRINGS[19+0]));

				collisionPanel.add(autoFit, 
								STRINGS[38+0]);

				JButton applyBoundaries = new JButton(Localizer.translate(STRINGS[9+0]));
				collisionPanel.add(applyBoundaries, 
								STRINGS[38+0]);
				// Apply starts disabled; only a change in either value picker enables it.
				applyBoundaries.setEnabled(false);
				
				// The panel is disabled when there are no devices, but the listeners below are
				// still attached if a simulation exists.
				if (allDevices.isEmpty()) 
					ChangeBinder.setEnabledDeep(collisionPanel, false);

				// Without a simulation the buttons remain but do nothing when clicked.
				if (simulation == null) 
					return;
				
				applyBoundaries.addActionListener(e -> {
						// The x value is read as centimetres and converted to metres, so 30
						// becomes 0.3 before it is passed as the boundary extent.
						int xLengthC = xField.getValue();
						float xLengthF = new Measure<>(Anchor.CENTIMETER, xLengthC)
										.convertTo(Anchor.METRE)
										.floatValue();
						simulation.setBoundaryExtent(xLengthF, false);

						// The y value is read as millimetres, so 30 becomes 0.03 m for the margin.
						float yLengthF = new Measure<>(Anchor.MILLIMETER, yField.getValue())
										.convertTo(Anchor.METRE)
										.floatValue();
						simulation.setBoundaryMargin(Float.valueOf(yLengthF), null, true);
						// Disabling Apply after use means it is enabled only while picker edits
						// are unapplied.
						applyBoundaries.setEnabled(false);
				});
				autoFit.addActionListener(e -> simulation.autoFitBoundaries());
				
				deviceBoundaries.addActionListener(e -> simulation.fitBoundariesToDevice(true));

				// state listeners
				xField.addChangeListener(e -> applyBoundaries.setEnabled(true));
				// Together with the x listener above, any change to either picker re-enables
				// Apply.
				yField.addChangeListener(e -> applyBoundaries.setEnabled(true));
		} // buildCollisionPanel

} // ProjectSettingsPanel
