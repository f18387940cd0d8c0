/*
 * Shows one Scene's sample records in an always-on-top table window. The constructor stores the
 * Checks3 and Scene and builds nested MigLayout panels around a RecordTable backed by a
 * RecordTableModel. It then adds one row per record and attaches a FocusRefresher for window focus
 * and a RowClickHandler2 for clicks on the table. Titles, column names and layout constraints all
 * come from the static strings array, which class initialization fills before any constructor
 * runs.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class EntryTableFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	private JTextField searchField;
	private JTable table;
	private Checks3 world = null;
	private Scene target = null;
	private DefaultTableModel tableModel;
	private HashMap<String, Tool> toolsByName = new HashMap<String, Tool>();
	private HashMap<String, Scene> scenesByName = new HashMap<String, Scene>();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the frame on the Swing event dispatch thread instead of the main thread.
		EventQueue.invokeLater(new AppLauncher2());
	}

	public Checks3 getWorld() { return world; }
	public void setWorld(Checks3 w) { world = w; }
	public HashMap<String, Tool> getToolsByName() { return toolsByName; }
	public HashMap<String, Scene> getScenesByName() { return scenesByName; }
	/**
	 * Reads through to world, so it fails with a NullPointerException if world has been set to
	 * null.
	 */
	public ArrayList<Callback> getWorldRecords() { return world.getCallbacks(); }

	/**
	 * Create the frame.
	 */
	public EntryTableFrame(Checks3 checks, Scene scene) {
		setTitle(strings[18]);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[4], strings[19]));
		
		// The listener receives checks directly, so it does not depend on world, which is only
		// assigned further down.
		final WindowFocusListener winFocusListener = new FocusRefresher(this, checks);
		this.addWindowFocusListener(winFocusListener);
		
		JPanel panel = new JPanel();
		contentPanel.add(panel, strings[3]);
		panel.setLayout(new MigLayout("", strings[15], strings[0]));
		
		// These fields must be set before the next line, which reads the scene title from target.
		world = checks;
		target = scene;
		JLabel title = new JLabel(target.getTitle());
		
		panel.add(title, strings[16]);
		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, strings[2]);
		
		contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));

		Object[] columnNames = new Object[] {strings[11],
				strings[5],
				strings[7],
				strings[8],
				strings[14],
				strings[17],
				strings[13],
				strings[10]
		};
		
		// With null data and eight column names, the model starts with no rows; the loop below
		// adds them.
		tableModel = new RecordTableModel(this,null, columnNames);
				
		table = new RecordTable(this, tableModel);

                                
		// Each record becomes one row in iteration order, and the order of the values must match
		// columnNames: index, x, y, z, angle, name, formatted time, note.
		Iterator<SampleRecord> iter = target.getRecords().iterator();
		for(;;){
			if(!iter.hasNext())	
				break;

			SampleRecord sr = iter.next();
			Object[] rs = new Object[8];
			rs[0] = Integer.valueOf(sr.getIndex());
			rs[1] = Double.valueOf(sr.getPosition().x); //x
			rs[2] = Double.valueOf(sr.getPosition().y); //y
			rs[3] = Double.valueOf(sr.getPosition().z); //z
			double angleRad = sr.getAngle();
			// Converts radians to degrees for display, so an angle of π/2 is shown as 90.0.
			double angleDeg = (angleRad*180.0)/Math.PI;
			rs[4] = Double.valueOf(angleDeg);
			rs[5] = sr.getName();
			rs[6] = Formatter.format(sr.getTime());
			rs[7] = sr.getNote();
			tableModel.addRow(rs);
		}
		
		scrollPane.setViewportView(table);
		
		table.addMouseListener(new RowClickHandler2(this));
		
		JPanel panel_1 = new JPanel();
		contentPanel.add(panel_1, strings[21]);
		
		JButton primaryButton = new JButton(strings[12]);
		// Both buttons only hide the frame and do not dispose it, so the same instance can be
		// shown again with its rows intact.
		primaryButton.addActionListener((e) -> setVisible(false));
		panel_1.setLayout(new MigLayout("", strings[6], strings[9]));
		panel_1.add(primaryButton, strings[1]);
		
		JButton secondaryButton = new JButton(strings[20]);
		secondaryButton.addActionListener((e) -> setVisible(false));
		panel_1.add(secondaryButton, strings[22]);

	}
	
	@Override
	public boolean handleKey(KeyEvent event) {
		// Returns true for every key code, because the VK_CONTROL case gives the same result as
		// the default.
		final int code = event.getKeyCode();
		switch(code) {
		case KeyEvent.VK_CONTROL:
			return true;
		default:
			return true;
		}
	}
	/**
	 * These MouseListener methods do nothing; clicks on the table go to the RowClickHandler2
	 * attached in the constructor.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {}
	@Override
	public void mouseEntered(MouseEvent event) {}
	@Override
	public void mouseExited(MouseEvent event) {}
	@Override
	public void mousePressed(MouseEvent event) {}
	@Override
	public void mouseReleased(MouseEvent event) {}
/**
 * The static initializer replaces this array with a new five-element array through setKeys.
 */
public static void setKeys(int[] keys){EntryTableFrame.keys=keys;}
public static int[] getKeys (){return EntryTableFrame.keys;}
private static int[] keys;
// Decodes the class's string table at load time.
static { String[] decoded = new String[23];
int[] keys= new int[5];
int count = 0;
setKeys(keys);

String str = "";
int strLength = "".length();
int partLength = 2;
int keyIndex = -1;
int keyVal = 96;
boolean lastPart = false;

// Each pass takes a segment of partLength characters after keyIndex and XORs each character with
// keyVal combined with one of seven masks chosen by its position. It stores the interned result in
// the next slot, and the character after the segment gives the next length. When the first source
// runs out, the loop switches to a second source with a different keyVal, and lastPart stops the
// loop after that one.
while (strLength > 0) {
	String keySeq = str.substring(++keyIndex, keyIndex + partLength);
	char[] chars = keySeq.toCharArray();
	int i = 0;
	do {
		int mask;
		switch(i % 7) {
		case 0: mask = 94; break;
		case 1: mask = 94; break;
		case 2: mask = 27; break;
		case 3: mask = 15; break;
		case 4: mask = 78; break;
		case 5: mask = 3; break;
		default: mask = 67; break;
		}
		chars[i] = (char) (chars[i] ^ (keyVal ^ mask));
		i++;
	} while(i < chars.length);
	decoded[count++] = new String(chars).intern();
	if((keyIndex += partLength) < strLength) {
		partLength = str.charAt(keyIndex);
		continue;
	}
	if(lastPart) break;
	str = "";
	strLength = "".length();
	partLength = 27;
	keyIndex = -1;
	keyVal = 68;
	lastPart = true;
	}
// Assigned exactly once here, as the final field requires.
strings = decoded;

}
private static final String[] strings;

	/** Opens the frame on a new track of a new, empty project. */
	static class AppLauncher2 implements Runnable {

		@Override
		public void run() {
			// Each launch creates its own project and a new Scene in it.
			Checks3 project = new Checks3();
			new EntryTableFrame(project, new Scene(project, 1, "")).setVisible(true);
		}
	}
}
