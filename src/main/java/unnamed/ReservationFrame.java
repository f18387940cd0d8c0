/*
 * Builds a Swing window for viewing and adding the time bookings of one resource item. The
 * constructor ties the frame to its context's store, sets up the date pickers and lays out empty
 * bordered panels. build() must then be called to fill in the name row, the entry controls, the
 * bookings table and the button bar. Adding an entry reads the description field, flag box and
 * both pickers, appends a TimeRecord to the resource's booking list and mirrors it as a
 * five-column table row. Labels and most layout constraints are read from a static string table
 * that a static initializer fills, and that initializer also sets the static hooks array the
 * constructor consults.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Declares KeyHandler and MouseListener, but its key handler accepts every key and its own mouse
 * callbacks are empty; clicks on the table are handled by a separate TableMouseListener.
 */
public class ReservationFrame extends JFrame implements KeyHandler, MouseListener
{
	private JPanel contentPanel;
	private JTextField inputField;
	protected JTable table;
	/**
	 * Filled in the constructor from the context's dispatcher, and the source of catalog and
	 * getLocations().
	 */
	protected Checks3 store = null;
	protected AppContext3 catalog = null;
	protected DefaultTableModel tableModel;
	protected MainFrame2 context;
	/**
	 * Parent of the resource, or null when the frame was opened without a resource; it decides how
	 * the date pickers are initialised.
	 */
	protected Callback location;
	protected Item3 resource;
	protected HashMap<String, Item3> resourcesByName = new HashMap<>();
	protected JComboBox comboBox;
	protected JTextField nameField;
	protected DateTimePickerDialog startPicker;
	protected DateTimePickerDialog endPicker;
	protected JTextField descriptionField;
	protected JPanel buttonPanel = new JPanel();
	protected JPanel detailsPanel;
	protected JPanel entryPanel;
	protected JPanel tablePanel;
	protected JScrollPane tableScroll;
	protected JPanel mainPanel;
	private JScrollPane scrollPane;
	protected JCheckBox flagCheckBox;

	
	/**
	 * Set by the static initializer to a five-slot array before the string table is built; the
	 * constructor only tests it for null.
	 */
	private static ErrorReporter[] hooks;

	
	public static void main(final String[] args)
	{
		// Queues the launcher on the event dispatch thread, where Swing components are meant to be
		// created and touched.
		EventQueue.invokeLater(new FrameLauncher());
	}

	
	
	public Checks3 getStore()
	{
		return this.store;
	}
	

	
	public void setStore(Checks3 store)
	{
		this.store = store;
	}
	
	
	
	public HashMap<String, Item3> getResourcesByName()
	{
		return this.resourcesByName;
	}

	
	
	public ArrayList<Callback> getLocations()
	{
		return this.store.getLocations();
	}
	
	
	
	/**
	 * Creates the frame.
	 */
	public ReservationFrame(final String title, final MainFrame2 context, final Item3 resource) {
		
		// This local copy shadows the static field and is used only in the picker null check
		// below.
		ErrorReporter[] hooks = getHooks();
		
		this.context = context;
		// Order matters: context must be stored before the store is read from it, and the store
		// before the catalog is read from that.
		this.store = this.context.getDispatcher();
		this.catalog = this.store.getCatalog();

		this.resource = resource;
		
		if (this.resource != null)
		{
			// The cast throws ClassCastException if the resource's parent is not a Callback.
			this.location = (Callback)this.resource.getParent();
		}
		
		setTitle(title);
		
		this.setAlwaysOnTop(true);
		this.setBounds(100, 100, 450, 300);
		this.contentPanel = new JPanel();
		this.scrollPane = new JScrollPane(this.contentPanel);
		this.setContentPane(this.scrollPane);
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		this.contentPanel.setLayout(new MigLayout("", strings[23], strings[34]));

		// Pickers are made here rather than in build() because the start, end and add-entry
		// handlers reference them; with a location, both start at the time of that location's
		// calendar.
		if ((this.location == null) || (hooks == null))
		{
			this.startPicker = new DateTimePickerDialog(2, false);
			this.endPicker = new DateTimePickerDialog(2, false);
		}
		else
		{
			this.startPicker = new DateTimePickerDialog(2, location.getCalendar().getTime(), false);
			this.endPicker = new DateTimePickerDialog(2, location.getCalendar().getTime(), false);			
		}

		
		this.mainPanel = new JPanel();
		this.contentPanel.add(this.mainPanel, strings[53]);
		this.mainPanel.setLayout(new MigLayout("", strings[50], strings[9]));
		
		this.detailsPanel = new JPanel();
		this.detailsPanel.setLayout(new MigLayout("", strings[50], strings[17]));
		this.detailsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[24], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.mainPanel.add(this.detailsPanel, strings[4]);
		
		this.entryPanel = new JPanel();
		this.entryPanel.setLayout(new MigLayout("", strings[50], strings[17]));
		this.entryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[58], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.mainPanel.add(this.entryPanel, strings[16]);
		
		this.tablePanel = new JPanel();
		this.tablePanel.setLayout(new MigLayout("", strings[50], strings[17]));
		this.tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[26], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		this.tableScroll = new JScrollPane();
		// The scroll pane is empty until buildTable() sets the table as its viewport view.
		this.tablePanel.add(this.tableScroll, strings[4]);
		mainPanel.add(this.tablePanel, strings[6]);

		
		// create button pane
		this.buttonPanel.setLayout(new MigLayout("", strings[54], strings[35]));
		// The same panel is added again in layoutButtons(); Container.add first detaches a
		// component from its current parent, so the later constraint is the one that applies.
		this.contentPanel.add(buttonPanel, strings[14]);
		
		this.addWindowFocusListener(new FocusHandler2(this));
		
		// calculate position
		this.validate();
		
		// repaint contents
		this.repaint(50);
	}
	

	
	/**
	 * Call once after construction; every call creates and adds another full set of form
	 * components and buttons.
	 */
	public void build()
	{
		// construct form
		this.buildForm();
		
		// create buttons
		this.layoutButtons();
	}
	
	
	
	/**
	 * buildEntryPanel() runs before buildTable() creates tableModel, which works only because the
	 * add-entry handler reads the model when clicked, not when built.
	 */
	protected void buildForm()
	{
		// name entry row
		this.buildNamePanel();
		
		// entry buttons
		this.buildEntryPanel();
		
		// details table
		this.buildTable();
	}
	
	

	protected void buildNamePanel()
	{
		// create values
		JLabel nameLabel = new JLabel(strings[56]);
		this.detailsPanel.add(nameLabel, strings[59]);
		
		this.nameField = new JTextField();

		// A new, resource-less frame starts with an empty name.
		if (this.resource != null)
		{
			this.nameField.setText(this.resource.getName());
		}
		else
		{
			this.nameField.setText("");
		}
		
		this.detailsPanel.add(this.nameField, strings[44]);
		this.nameField.setColumns(10);
	}
	
	
	
	protected void buildEntryPanel()
	{
		// create values
		JLabel descriptionLabel = new JLabel(strings[71]);
		this.entryPanel.add(descriptionLabel, strings[37]);
		
		this.descriptionField = new JTextField();
		this.descriptionField.setText("");
		this.entryPanel.add(this.descriptionField, strings[8]);
		this.descriptionField.setColumns(10);
		
		JPanel toggledPanel = new JPanel();
		toggledPanel.setLayout(new MigLayout("", strings[50], strings[17]));
		
		JLabel flagLabel = new JLabel(strings[29]);
		this.entryPanel.add(flagLabel, strings[51]);
		
		// The box starts checked, so the toggler's constructor adds the start and end panel
		// straight away.
		this.flagCheckBox = new JCheckBox(strings[62], true);
		this.entryPanel.add(this.flagCheckBox, strings[18]);
		// The toggler holds the panel object itself, so the start and end buttons added to it
		// after this line still show up in it.
		this.flagCheckBox.addActionListener(new CheckBoxToggler(this, toggledPanel));
		
		JButton startButton = new JButton(strings[69]);
		startButton.addActionListener((event) -> { startPicker.setVisible(true);});
		toggledPanel.add(startButton, strings[28]);
		
		JButton endButton = new JButton(strings[7]);
		endButton.addActionListener((event) -> { endPicker.setVisible(true);});
		toggledPanel.add(endButton, strings[19]);
		
		JButton addEntryButton = new JButton(strings[45]);
		// The id is the booking count plus one, so a resource with two bookings gives the new
		// entry the id "3"; the entry's timestamp is taken from the resource's calendar, not from
		// the pickers.
		addEntryButton.addActionListener((event) ->
		{
			String description = descriptionField.getText();
			boolean flag = flagCheckBox.isSelected();
			Date start = startPicker.getSelectedDate();
			Date end = endPicker.getSelectedDate();
			
			long delta = end.getTime() - start.getTime();
			
			TimeRecord entry = new TimeRecord(Integer.toString(resource.getBookings().size() + 1), description, resource.getCalendar().getTimeInMillis(), flag,
					start.getTime(),
					end.getTime());
			
			resource.getBookings().add(entry);
			
			// Cells follow the column order of createColumnNames(): id, description, formatted
			// flag, start, end.
			Object[] row = new Object[5];
			row[0] = entry.getId();
			row[1] = entry.getDescription();
			row[2] = Formatter.format(entry.getFlag());
			
			Date startDate = new Date(entry.getStart());
			row[3] = DateFormatter.format(startDate, strings[5]);

			Date endDate = new Date(entry.getEnd());
			row[4] = DateFormatter.format(endDate, strings[5]);

			this.tableModel.addRow(row);
		});
		// The handler dereferences resource, so the button stays disabled when the frame has none.
		addEntryButton.setEnabled(this.resource != null);
		
		this.entryPanel.add(addEntryButton, strings[15]);
		
		JSeparator buttonSpacer = new JSeparator();
		this.entryPanel.add(buttonSpacer, strings[22]);
		
		JSeparator buttonSpacer2 = new JSeparator();
		this.entryPanel.add(buttonSpacer2, strings[49]);
	}
	
	
	protected void buildTable()
	{
		Object[] columnNames = this.createColumnNames();
		// The model starts with no rows and is filled by loadRows() before the table is created on
		// top of it.
		this.tableModel = new EntryTableModel(this, null, columnNames);
		
		// load existing entries
		this.loadRows();
		
		// create table from model
		this.table = new EntryTable(this, this.tableModel);
		
		this.tableScroll.setViewportView(this.table);
		
		this.addTableListener();
	}
	
	
	
	protected void addTableListener()
	{
		this.table.addMouseListener(new TableMouseListener(this));
	}
	
	
	
	protected void loadRows()
	{
		// Nothing is loaded for a missing resource or an empty booking list; each booking becomes
		// one row in list order.
		if ((this.resource != null) && (this.resource.getBookings().size() > 0))
		{
			Iterator<TimeRecord> i = this.resource.getBookings().iterator();

			while (i.hasNext())
			{
				TimeRecord entry = i.next();
				
				Object[] row = new Object[5];
				
				row[0] = entry.getId();
				row[1] = entry.getDescription();
				row[2] = Formatter.format(entry.getFlag());
				
				Date startDate = new Date(entry.getStart());
				row[3] = DateFormatter.format(startDate, strings[70]);
				
				Date endDate = new Date(entry.getEnd());
				row[4] = DateFormatter.format(endDate, strings[5]);
				
				this.tableModel.addRow(row);
			}
		}
	}
	
	
	
	protected Object[] createColumnNames()
	{
		// Five names, in the same order as the row cells built in loadRows() and the add-entry
		// handler.
		Object[] result = new Object[5];
		result[0] = strings[13];
		result[1] = strings[40];
		result[2] = strings[66];
		result[3] = strings[60];
		result[4] = strings[55];
		return result;
	}

	
	
	protected void layoutButtons()
	{
		// add button pane
		this.contentPanel.add(this.buttonPanel, strings[1]);
		
		// create and add buttons
		this.buildActionButtons();
		this.buildToggleButton();
	}

	
	
	protected void buildActionButtons()
	{
		JButton okButton = new JButton(strings[57]);
		okButton.addActionListener((event) ->
		{
			setVisible(false);
		});
		
		buttonPanel.add(okButton, strings[21]);
		
		JButton cancelButton = new JButton(strings[72]);
		cancelButton.addActionListener((event) ->
		{
			setVisible(false);
		});
		
		buttonPanel.add(cancelButton, strings[12]);
	}
	
	

	/**
	 * Builds the help button through ButtonFactory: its action is an ItemAction that shows the
	 * help text in a dialog, and the same text is also passed in as a Messages tip.
	 */
	private void buildToggleButton()
	{
		String iconName = "";
		boolean selected = false;
		String keyName = strings[20];
		String shortcut = null;
		String buttonName = strings[67];
		String key = buttonName;
		String displayName = buttonName;
		String actionCommand = buttonName;
		String tip = this.getHelpText();
		
		Messages help = new Messages(null, tip);
		
		JButton helpButton = ButtonFactory.createButton(null, buttonName, displayName,
				actionCommand, key, keyName, shortcut, new ItemAction(this, iconName), help,
				32);
		helpButton.setSelected(selected);
		
		buttonPanel.add(helpButton, strings[10]);
	}



	/**
	 * Assembles the help text by appending string-table entries in a fixed order; entry 3 recurs
	 * between several groups, and key is wrapped by entries 27 and 11.
	 */
	public String getHelpText()
	{
		String key = strings[41];
		String result = strings[2];
		
		result += strings[25];
		
		if (key != null)
		{
			result += strings[27] + key + strings[11];
		}
		
		result += strings[33];
		result += strings[63];
		result += strings[52];
		result += strings[30];
		result += strings[48];
		result += strings[47];
		result += strings[32];
		result += strings[3];
		result += strings[64];
		result += strings[61];
		result += strings[0];
		result += strings[3];
		result += strings[65];
		result += strings[39];
		result += strings[68];
		result += strings[3];
		result += strings[46];
		result += strings[36];
		result += strings[3];
		result += strings[38];
		result += strings[43];
		result += strings[3];
		result += strings[31];
		result += strings[42];
		
		return result;
	}
	

	
	/**
	 * Returns true for every key; the control-key case gives the same answer as the default.
	 */
	@Override
	public boolean handleKey(final KeyEvent e)
	{
		switch(e.getKeyCode())
		{
		case KeyEvent.VK_CONTROL:
			return true;
		}
		
		return true;
	}



	@Override
	public void mouseClicked(final MouseEvent event)
	{
	}



	@Override
	public void mouseEntered(final MouseEvent event)
	{
	}



	@Override
	public void mouseExited(final MouseEvent event)
	{
	}



	@Override
	public void mousePressed(final MouseEvent event)
	{
	}



	@Override
	public void mouseReleased(final MouseEvent event)
	{
	}
	
	// <editor-fold defaultstate="collapsed" desc="Static Fields">

	public static void setHooks(ErrorReporter[] hooks)
	{
		// Replaces the shared array for all frames; the static initializer calls this before
		// filling the string table.
		ReservationFrame.hooks = hooks;
	}

	
	
	public static ErrorReporter[] getHooks()
	{
		return hooks;
	}

	
	
	private static final String[] strings;
	static
	{
		// Holds 73 decoded entries; count indexes the next free slot.
		String[] decoded = new String[73];
		int count = 0;
		ErrorReporter[] reporters = new ErrorReporter[5];
		String data = "";
		int length = "".length();
		char segmentLength = 'S';
		int index = -1;
		setHooks(reporters);
		
		// <editor-fold defaultstate="collapsed" desc="Decrypt Strings">
		// decodes the string table, segment by segment, from two data blocks
		int key = 43;
		boolean secondPart = false;
		
		// Walks the current data block segment by segment: a segment's length comes from the
		// character just before it, except for the first segment, whose length is the initial
		// segmentLength, and index moves past that length character on each step.
		while (length > 0)
		{
			index++;
			char[] chars = data.substring(index, index + segmentLength).toCharArray();
			int position = 0;
			
			do
			{
				int mask;
				// The mask repeats every seven positions, and each character is XORed with key ^
				// mask; for example, position 8 gives 8 % 7 = 1, so mask 56, and with key 43 the
				// XOR value is 43 ^ 56 = 19.
				switch (position % 7)
				{
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 52;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 116;
					break;
				default:
					mask = 80;
					break;
				}
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			}
			while (position < chars.length);
			
			// Interning lets equal entries share one String instance.
			decoded[count++] = new String(chars).intern();
			
			// If more data remains, the character at the new index gives the next segment's
			// length.
			if ((index += segmentLength) < length)
			{
				segmentLength = data.charAt(index);
				continue;
			}
			
			// Once the second block is done the loop ends; otherwise it switches to the second
			// block, with key 3 and a first segment length of 16.
			if (secondPart)
			{
				break;
			}
			
			data = "";
			length = "".length();
			segmentLength = '\u0010';
			index = -1;
			key = 3;
			secondPart = true;
		}
		
		strings = decoded;
		// </editor-fold>
	}

	// </editor-fold>


	/** Shows the start and end buttons in the entry panel (at the constraint's place) while the flag box is checked. */
	static class CheckBoxToggler implements ActionListener {

		private final ReservationFrame frame;
		private final JPanel toggledPanel;
		private final Supplier<String> constraint;

		/**
		 * The default constraint, "wrap", places the panel on its own row.
		 */
		CheckBoxToggler(ReservationFrame frame, JPanel toggledPanel) {
			this(frame, toggledPanel, () -> "wrap");
		}

		CheckBoxToggler(ReservationFrame frame, JPanel toggledPanel, Supplier<String> constraint) {
			this.frame = frame;
			this.toggledPanel = toggledPanel;
			this.constraint = constraint;
			// Runs once on construction so the panel's presence matches the box's initial state.
			actionPerformed(null);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			if (frame.flagCheckBox.isSelected()) {
				// When the panel is added again after removal it goes at the end of the entry
				// panel, after the components already there.
				frame.entryPanel.add(toggledPanel, constraint.get());
			} else {
				frame.entryPanel.remove(toggledPanel);
			}
			// Revalidating makes the layout take in the added or removed panel, and repainting
			// clears anything left drawn in its old place.
			frame.entryPanel.revalidate();
			frame.entryPanel.repaint();
		}
	}

	/** The bookings of the table, read only. */
	static class EntryTableModel extends RecordTableModel {

		private static final long serialVersionUID = 1L;

		EntryTableModel(ReservationFrame frame, Object[][] rows, Object[] columnNames) {
			super(frame, rows, columnNames);
		}
	}

	/** The bookings table: one booking selected at a time. */
	static class EntryTable extends RecordTable {

		private static final long serialVersionUID = 1L;

		EntryTable(ReservationFrame frame, DefaultTableModel model) {
			super(frame, model);
		}
	}

	/** The help button's action: shows the help text. */
	static class ItemAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		private final ReservationFrame frame;

		ItemAction(ReservationFrame frame, String name) {
			super(name);
			this.frame = frame;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// Recomputes the help text on each click and shows it in a message dialog centred on
			// the frame.
			JOptionPane.showMessageDialog(frame, frame.getHelpText());
		}
	}
}
