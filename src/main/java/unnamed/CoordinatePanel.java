/*
 * Builds a Swing form for entering a coordinate point: a row of toggle buttons and a checkbox, a
 * bordered block of name, zone, value and label fields with a generate button, a three-value
 * coordinate editor, a five-column results table and a row of heading labels. Label texts and
 * MigLayout constraint strings come from the static labels array. The static initializer fills
 * that array before any constructor runs, so the constructor only indexes into it. The nested
 * table model keeps the first results column read-only, and the launcher builds the panel on the
 * event thread inside a frame of its own.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import geometry.Coordinate;
import geometry.Vector32;
import net.miginfocom.swing.MigLayout;

public class CoordinatePanel extends JPanel
{

	private static final long serialVersionUID = 1L;
	private JTextField valueField;
	private JTextField labelField;
	private JTextField nameField;
	CoordinatePanel self = this;
    private static int capacity;
	private JTextField zoneField;
	private JTable table;

	/**
	 * Create the panel.
	 */
	public CoordinatePanel() {
		
		
		// MigLayout takes layout, column and row constraints in that order; all three come from
		// labels, so the static block must have filled the array first.
		setLayout(new MigLayout(labels[14], labels[53], labels[21]));
		
		JPanel panel = new JPanel();
		add(panel, labels[11]);
		panel.setLayout(new MigLayout(labels[65], labels[51], labels[70]));
		
		JPanel panel_6 = new JPanel();
		panel.add(panel_6, labels[18]);
		
		JToggleButton btnYZ = new JToggleButton("");
		panel_6.add(btnYZ);
		
		JPanel panel_7 = new JPanel();
		panel.add(panel_7, labels[56]);
		panel_7.setLayout(new MigLayout("", labels[30], labels[17]));
		
		JToggleButton btnSnap = new JToggleButton("");
		panel_7.add(btnSnap, labels[67]);
		
		JToggleButton button = new JToggleButton("");
		panel_7.add(button, labels[9]);
		
		JToggleButton btnNewToggleButton = new JToggleButton("");
		panel_7.add(btnNewToggleButton, labels[5]);
		
		JButton btnNewButton = new JButton("");
		panel_7.add(btnNewButton, labels[33]);
		
		JCheckBox chckbxX = new JCheckBox(labels[55]);
		panel.add(chckbxX, labels[48]);
		
		JPanel panel_1 = new JPanel();
		// The lowered etched border groups the name, zone, value, group and label fields into one
		// visible block.
		panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel_1, labels[1]);
		panel_1.setLayout(new MigLayout("", labels[61], labels[81]));
		
		JPanel panel_8 = new JPanel();
		panel_1.add(panel_8, labels[44]);
		panel_8.setLayout(new MigLayout(labels[65], labels[82], labels[45]));
		
		JLabel lblNewLabel = new JLabel(labels[49]);
		panel_8.add(lblNewLabel, labels[68]);
		
		nameField = new JTextField();
		nameField.setColumns(10);
		panel_8.add(nameField, labels[43]);
		
		JPanel panel_9 = new JPanel();
		panel_1.add(panel_9, labels[59]);
		panel_9.setLayout(new MigLayout(labels[65], labels[66], labels[26]));
		
		JLabel lblNewLabel_1 = new JLabel(labels[46]);
		panel_9.add(lblNewLabel_1, labels[71]);
		
		zoneField = new JTextField();
		zoneField.setColumns(10);
		panel_9.add(zoneField, labels[34]);
		
		JPanel panel_10 = new JPanel();
		panel_1.add(panel_10, labels[57]);
		panel_10.setLayout(new MigLayout(labels[65], labels[66], labels[3]));
		
		JPanel panel_11 = new JPanel();
		// Group names are fetched here but only checked at the end of the constructor; a null
		// result is reported there and does not stop the panel from being built.
		String[] groupNames = GroupConfig.names();
		panel_10.add(panel_11, labels[62]);
		panel_11.setLayout(new MigLayout(labels[65], labels[75], labels[22]));
		
		JLabel lblTemplate = new JLabel(labels[41]);
		panel_11.add(lblTemplate, labels[31]);
		
		JToggleButton toggleEdit = new JToggleButton("");
		panel_11.add(toggleEdit, labels[76]);
		// Margin, border, focus ring and fill are all removed so only the icon shows, and the
		// selected icon replaces the plain one while the toggle is on.
		toggleEdit.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleEdit.setHorizontalAlignment(SwingConstants.RIGHT);
		toggleEdit.setMargin(new Insets(0, 0, 0, 0));
		toggleEdit.setBorderPainted(false);
		toggleEdit.setFocusPainted(false);
		toggleEdit.setContentAreaFilled(false);
		toggleEdit.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		toggleEdit.setIcon(IconLoader.load(labels[40], labels[47], 16));
		
		toggleEdit.setSelectedIcon(IconLoader.load(labels[52], labels[60], 16));
		
		valueField = new JTextField();
		panel_10.add(valueField, labels[42]);
		valueField.setColumns(10);
						
		JPanel panel_12 = new JPanel();
		panel_1.add(panel_12, labels[63]);
		panel_12.setLayout(new MigLayout(labels[65], labels[66], labels[27]));
		
		JPanel panel_13 = new JPanel();
		panel_12.add(panel_13, labels[62]);
		panel_13.setLayout(new MigLayout(labels[65], labels[24], labels[15]));
		
		JLabel lblIsoGroup = new JLabel(labels[29]);
		lblIsoGroup.setHorizontalAlignment(SwingConstants.LEFT);
		panel_13.add(lblIsoGroup, labels[39]);
		
		JToggleButton tglbtnNewToggleButton = new JToggleButton("");
		// Styled the same way as toggleEdit, so it shows only its icon, which changes when the
		// toggle is on.
		tglbtnNewToggleButton.setMargin(new Insets(0, 0, 0, 0));
		tglbtnNewToggleButton.setHorizontalTextPosition(SwingConstants.LEFT);
		tglbtnNewToggleButton.setHorizontalAlignment(SwingConstants.RIGHT);
		tglbtnNewToggleButton.setFocusPainted(false);
		tglbtnNewToggleButton.setContentAreaFilled(false);
		tglbtnNewToggleButton.setBorderPainted(false);
		tglbtnNewToggleButton.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		tglbtnNewToggleButton.setIcon(IconLoader.load(labels[52], labels[37], 16));
		tglbtnNewToggleButton.setSelectedIcon(IconLoader.load(labels[52], labels[6], 16));
		panel_13.add(tglbtnNewToggleButton, labels[19]);
		
		JTextArea textArea = new JTextArea();
		textArea.setText(labels[32]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_12.add(textArea, labels[42]);
		
		JPanel panel_14 = new JPanel();
		panel_1.add(panel_14, labels[16]);
		panel_14.setLayout(new MigLayout(labels[65], labels[66], labels[74]));
		
		JLabel lblNewLabel_2 = new JLabel(labels[7]);
		panel_14.add(lblNewLabel_2, labels[36]);
		
		labelField = new JTextField();
		labelField.setColumns(10);
		panel_14.add(labelField, labels[23]);
		
		JButton btnGenerate = new JButton(labels[10]);
		panel_14.add(btnGenerate, labels[54]);
		
		JPanel panel_2 = new JPanel();
		add(panel_2, labels[64]);
		panel_2.setLayout(new MigLayout("", labels[66], labels[26]));
		
		JLabel lblNewLabel_3 = new JLabel(labels[4]);
		panel_2.add(lblNewLabel_3, labels[78]);
			
		// The editor is created for a three-part position in the enabled state.
		CoordinateEditor coordinateEditor = new CoordinateEditor(Messages.coordinates, false, ValueKind.POSITION3, ControlState.ENABLED, null);
		panel_2.add(coordinateEditor, labels[42]);
		// Seeds the editor with a sample point so its fields show values when the panel first
		// appears.
		coordinateEditor.setValue((Coordinate) new Vector32(500480.123, 600879.345, 7000.678));

		
		JPanel panel_3 = new JPanel();
		add(panel_3, labels[25]);
		panel_3.setLayout(new MigLayout("", labels[61], labels[61]));
		
		JScrollPane scrollPane_1 = new JScrollPane();
		panel_3.add(scrollPane_1, labels[62]);
		
		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// Starts with four empty rows of five columns; the fifth cell of the first row is an empty
		// string where the others are null.
		table.setModel(new ResultsTableModel(this,
			new Object[][] {
				{null, null, null, null, ""},
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null},
			},
			new String[] {
				labels[77], labels[80], labels[50], labels[35], labels[2]
			}
		));
		// Column 0 is pinned at 25 pixels because its preferred, minimum and maximum widths are
		// equal; column 4 may range from 25 to 40 pixels but cannot be resized by the user.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane_1.setViewportView(table);
		
		JPanel panel_5 = new JPanel();
		add(panel_5, labels[13]);
		panel_5.setLayout(new MigLayout("", labels[58], labels[8]));
		
		JLabel lblNewLabel_4 = new JLabel(labels[12]);
		panel_5.add(lblNewLabel_4, labels[78]);
		
		JLabel lblEasting = new JLabel(labels[69]);
		panel_5.add(lblEasting, labels[38]);
		
		JLabel lblNewLabel_5 = new JLabel(labels[79]);
		panel_5.add(lblNewLabel_5, labels[20]);
		
		JLabel lblLatitude = new JLabel(labels[73]);
		panel_5.add(lblLatitude, labels[28]);
		
		JLabel lblGeocentric = new JLabel(labels[0]);
		panel_5.add(lblGeocentric, labels[72]);
				
		// A null name list is passed to the error reporter, and the panel is still returned fully
		// built.
		if (groupNames == null) {
			ErrorReporter.report(new String[5]);
		}
		
		
		
	}
      	
    public  static void main(final String[] args)  {
    	// Queues the launcher on the Swing event thread so all components are created and shown
    	// there.
    	EventQueue.invokeLater(new PanelLauncher()); 
    }
    /**
     * Filled once by the static block; the constructor reads indices 0 to 82, which fit the 83
     * slots allocated.
     */
    private static final String[] labels;

    static {
    	  String[] strings = new String[83];
    	  int si=0;
    	  String string = "";
    	  int l = string.length();
    	  // Length of the first chunk, 19; each later chunk's length is read from the character
    	  // just after the previous chunk.
    	  char chunkLength = '\u0013';
    	  int key = 94;
    	  boolean secondPart = false;
    	  // values combined with the key, chosen by position within a chunk
    	  int[] shifts = {35, 23, 22, 49, 101, 6, 124};
    	  // Walks the source string chunk by chunk, turning each chunk into one entry of strings
    	  // in order; the walk only ends through the break.
    	  for (int j = 0; l > 0; j++) {
    	    char[] chars = string.substring(j, j + chunkLength).toCharArray();
    	    int pos = 0;
    	    do {
    	      // Each character is XORed with key ^ shifts[pos % 7], so the mask repeats every 7
    	      // characters; for example at pos 8 with key 94 the mask is 94 ^ 23 = 73.
    	      chars[pos] = (char) (chars[pos] ^ (key ^ shifts[pos % 7]));
    	      pos++;
    	    } while (pos < chars.length);
    	    // Interning makes equal entries share one String instance.
    	    strings[si++] = new String(chars).intern();
    	    // Moves j onto the length character after the chunk, and the loop's j++ then steps
    	    // past it; with a first length of 19 the chunk covers 0 to 18, the length is at 19 and
    	    // the next chunk starts at 20.
    	    j += chunkLength;

    	    if (j < l) {
    	      chunkLength = string.charAt(j);

    	    } else if (!secondPart) {
    	      // When the first string runs out, a second string is read with first chunk length 53
    	      // and key 19; j is set to -1 so the loop's j++ starts it at 0, and secondPart lets
    	      // this switch happen only once.
    	      string = "";
    	      l = string.length();
    	      chunkLength = '5';
    	      key = 19;
    	      j = -1;
    	      secondPart = true;
    	    } else {
    	      break;
    	    }
    	  }
    	  // Only the finished array is published to the static final field.
    	  labels = strings;
    	  capacity=400;
    	}

	/** The table model of the results: the rows and columns it is given, the first column not editable. */
	static class ResultsTableModel extends javax.swing.table.DefaultTableModel {

		private static final long serialVersionUID = 1L;
		private final CoordinatePanel panel;

		/**
		 * Rows and column names go straight to DefaultTableModel; the owning panel is kept
		 * alongside.
		 */
		ResultsTableModel(CoordinatePanel panel, Object[][] rows, String[] columns) {
			super(rows, columns);
			this.panel = panel;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Column 0 is never editable, and every column above 0 is editable in any row.
			return column > 0;
		}
	}

	/** Starts the panel in a frame of its own. */
	static class PanelLauncher implements Runnable {

		@Override
		public void run() {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			// DISPOSE_ON_CLOSE releases the frame when it is closed.
			frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			frame.setContentPane(new CoordinatePanel());
			// pack sizes the frame to the panel's preferred size before it is made visible.
			frame.pack();
			frame.setVisible(true);
		}
	}
}
