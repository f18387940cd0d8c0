/*
 * Shows a window for choosing which other members of an item's owning group that item references.
 * The constructor loads the item's current references into a read-only table. addFields then fills
 * a name combo box and a name-to-item map from the group's other members. The Add button appends
 * the chosen member to the table and to the entries list that getEntries returns, while OK links
 * the chosen member to the item in both directions and hides the window. Captions and layout
 * constraints come from str, which reads a table the static block builds once.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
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

@SuppressWarnings("unchecked")
public class ItemPickerFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;

	DefaultTableModel tableModel;
	JTable table;

	Checks3 host = null;
	private Item3 current = null;

	Callback group = null;
	/**
	 * Kept in step with tableModel: the constructor and the Add button append to both together, so
	 * row n of the table shows entries.get(n).
	 */
	ArrayList<Item3> entries = new ArrayList<Item3>();
	/**
	 * Maps each other group member's name to its item. addFields fills it, and the OK and Add
	 * buttons read it. With duplicate names the later member wins, so both combo entries resolve
	 * to that one item.
	 */
	private HashMap<String,Item3> entriesByName = new HashMap<String,Item3>();
	private JTextField nameField;

	public ItemPickerFrame(String title, Checks3 host, Item3 reg) {

		this.host = host;
		this.current = reg;
		// The owner is cast to Callback, so an item whose owner is any other type throws
		// ClassCastException here; addFields reads this group's members.
		group = (Callback) this.current.getOwner();
		setTitle(title);
		setAlwaysOnTop(true);

		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700, 700));

		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", str(31), str(36)));

		JPanel updateRow2 = new JPanel();
		contentPanel.add(updateRow2, str(0));
		updateRow2.setLayout(new MigLayout("", str(7), str(28)));

		addWindowFocusListener(new FocusHandler3(this));

		// Must run before the buttons below are wired, because it sets choiceBox, which the OK and
		// Add handlers read when clicked.
		this.addFields(updateRow2);

		JPanel updateRow = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		updateRow.setLayout(new MigLayout("", str(7), str(48)));
		updateRow.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				str(64), TitledBorder.CENTER, TitledBorder.TOP, null, null));

		updateRow.add(scrollPane, str(11));
		contentPanel.add(updateRow, str(14));

		Object[] columnNames = {
				str(62),
				str(53),
				str(50),
				str(60),
				str(51),
				str(21),
				str(6),
				str(38)
		};
		tableModel = new ColumnTableModel(this, null, columnNames);

		if (this.current.getReferences().size() > 0) {
			Iterator<BaseItem> iter = this.current.getReferences().iterator();
			while (iter.hasNext()) {
				// Each reference is cast to Item3, so a reference of another BaseItem type throws
				// ClassCastException.
				Item3 item = (Item3) iter.next();
				entries.add(item);
				Object[] row = {
						item.getId(),
						item.getName(),
						item.getCategory().getLabel(),
						item.getContainer().getTitle(),
						item.getDescription(),
						item.getState(),
						item.getProperty(str(30)),
						item.getAttribute(str(30))
				};
				tableModel.addRow(row);
			}
		}

		table = new ItemTable(this, tableModel);

		scrollPane.setViewportView(table);
		table.addMouseListener(new RowClickHandler(this));

		JPanel checkBoxesPanel = new JPanel();
		contentPanel.add(checkBoxesPanel, str(33));

		JButton okButton = new JButton(str(55));
		okButton.addActionListener(e -> {
			// With an empty combo the selection is null, the map lookup returns null, and the
			// window simply hides. Rows added with Add are not linked here; only the combo's
			// current choice is.
			String name = (String) this.choiceBox.getSelectedItem();
			Item3 ref = this.entriesByName.get(name);
			if (ref != null) {
				// Links both ways: the chosen item becomes a reference of current, and current
				// joins that item's referrers.
				this.current.addReference(ref);
				ref.getReferrers().add(this.current);
			}
			this.setVisible(false);
		});
		checkBoxesPanel.setLayout(new MigLayout("", str(45), str(22)));
		checkBoxesPanel.add(okButton, str(56));

		JButton cancelButton = new JButton(str(54));
		cancelButton.addActionListener(e -> {
			setVisible(false);
		});
		checkBoxesPanel.add(cancelButton, str(15));

		// Messages receives a summary built once, now, while ActionHook builds it again on each
		// click.
		JButton btnHelp = ButtonFactory.createButton(
				null, str(52), str(52), str(52), str(52), str(29),
				null , new ActionHook(this, ""), new Messages(null, buildSummary()), 32);
		btnHelp.setSelected(false);
		checkBoxesPanel.add(btnHelp, str(41));

	}

	/**
	 * Concatenates fixed table entries into the help text. The usage clause is added only when
	 * entry 3 is non-null, since table slots the static block leaves unfilled stay null.
	 */
	public String buildSummary() {
		String use = str(3);
		String text = str(42);
		text += str(9);

		if (use != null) {
			text += str(1) + use + str(46);
		}

		text += str(12);
		text += str(43);
		text += str(13)
		+ str(37)
		+ str(4)
		+ str(40)
		+ str(61)
		;
		text += str(23)
		+ str(67)
		+ str(58)
		+ str(47)
		+ str(23)
		+ str(63)
		+ str(10)
		+ str(24)
		+ str(23)
		+ str(17)
		+ str(44)
		+ str(23)
		+ str(49)
		+ str(19)
		+ str(23)
		+ str(25)
		+ str(32)
		;

		return text;
	}

	private void addFields(JPanel updateRow2) {
		// Sized for every member except current, which relies on current being in the group
		// exactly once. For a group of four that includes current, the other three names fill
		// slots 0 to 2 in iteration order.
		String[] entryNames = new String[group.getMembers().size() - 1];
		int i = 0;
		for (Iterator<BaseItem> iter = group.getMembers().iterator(); iter.hasNext();) {
			Item3 ref = (Item3) iter.next();
			// Compares by identity, so only the very object current is skipped, not an equal one.
			if (ref != this.current) {
				entryNames[i] = ref.getName();
				this.entriesByName.put(ref.getName(), ref);
				i++;
			}
		}
		JPanel miscProperties = new JPanel();
		miscProperties.setLayout(new MigLayout("", str(7), str(48)));
		miscProperties.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				str(68), TitledBorder.CENTER, TitledBorder.TOP, null, null));
		updateRow2.add(miscProperties, str(11));

		JLabel label_1 = new JLabel(str(59));
		miscProperties.add(label_1, str(65));

		nameField = new JTextField();
		nameField.setText(current.getName());
		miscProperties.add(nameField, str(39));
		nameField.setColumns(10);

		JPanel refsPanel = new JPanel();
		refsPanel.setLayout(new MigLayout("", str(7), str(48)));
		refsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				str(2), TitledBorder.CENTER, TitledBorder.TOP, null, null));
		updateRow2.add(refsPanel, str(16));

		JLabel label_9 = new JLabel(str(20));
		refsPanel.add(label_9, str(26));

		JComboBox combo = null;
		// With an empty array the plain combo has no items, so getSelectedItem later returns null.
		if (entryNames != null && entryNames.length > 0) {
			combo = new JComboBox(entryNames);
		} else {
			combo = new JComboBox();
		}

		combo.addActionListener(e -> {

		});

		this.choiceBox = combo;

		refsPanel.add(choiceBox, str(57));
		JButton btnBrowse = new JButton(str(27));
		btnBrowse.addActionListener(e -> {

		});
		refsPanel.add(btnBrowse, str(5));

		JButton btnAdd = new JButton(str(35));
		btnAdd.addActionListener(e -> {
			String entryName = (String) this.choiceBox.getSelectedItem();
			Item3 entry = this.entriesByName.get(entryName);
			// nothing selected or the name is not a known entry
			if (entry == null) {
				return;
			}
			// Only extends the table and entries; current's references stay unchanged until OK is
			// pressed.
			entries.add(entry);
			Object[] row = {
					entry.getId(),
					entry.getName(),
					entry.getCategory().getLabel(),
					entry.getContainer().getTitle(),
					entry.getDescription(),
					entry.getState(),
					entry.getProperty(str(66)),
					entry.getAttribute(str(30))
			};
			tableModel.addRow(row);
		});
		refsPanel.add(btnAdd, str(18));

		JSeparator separator_1 = new JSeparator();
		refsPanel.add(separator_1, str(34));

		JSeparator separator_4 = new JSeparator();
		refsPanel.add(separator_4, str(8));
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		// Returns false for every key event, so this window handles no keys itself.
		return false;
	}

	private JComboBox choiceBox;

	public ArrayList<Item3> getEntries() {
		return entries;
	}

	private static String str(int index) {
		// Any index outside 0 to 68 throws ArrayIndexOutOfBoundsException, and a slot the static
		// block did not fill returns null.
		return strings[index];
	}

	private static final String[] strings;
	static {
		// unpacks the string table from two encoded blocks of length-prefixed parts
		String[] table = new String[69];
		int number = 0;
		String data = "";
		int length = data.length();
		char partLength = 13;
		int key = 42;
		boolean lastBlock = false;
		int line = -1;
		while (length > 0) {
			// Pre-incrementing line skips the length character in front of each part, and the
			// first part of a block has no such prefix. With line at -1 and partLength 13, the
			// first read is substring(0, 13). Line then moves to 13, charAt(13) gives the next
			// length, and the next read starts at 14.
			char[] chars = data.substring(++line, line + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven characters, so character 8 gets the same mask as
				// character 1.
				switch (index % 7) {
					case 0:
						mask = 41;
						break;
					case 1:
						mask = 5;
						break;
					case 2:
						mask = 126;
						break;
					case 3:
						mask = 84;
						break;
					case 4:
						mask = 59;
						break;
					case 5:
						mask = 86;
						break;
					default:
						mask = 38;
						break;
				}
				// XOR with key ^ mask is its own inverse, so the same step both packs and unpacks
				// a character.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// number keeps counting across both blocks, so the second block's parts fill the slots
			// after the first block's.
			table[number++] = new String(chars).intern();
			line += partLength;
			if (line < length) {
				partLength = data.charAt(line);
				continue;
			}
			// When the first block is used up, the loop resets to the second block with its own
			// first length and key; when that block ends too, the loop stops.
			if (lastBlock) {
				break;
			}
			data = "";
			length = data.length();
			partLength = 20;
			line = -1;
			key = 44;
			lastBlock = true;
		}
		strings = table;
	}

	/** The references, read only. */
	static class ColumnTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

		ColumnTableModel(ItemPickerFrame frame, Object[][] rows, Object[] columnNames) {
			super(rows, columnNames);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Blocks in-place editing of every cell, so rows change only through addRow.
			return false;
		}
	}

	/** The references table. */
	static class ItemTable extends JTable {

		private static final long serialVersionUID = 1L;

		ItemTable(ItemPickerFrame frame, DefaultTableModel model) {
			super(model);
			// Stretches the table to the scroll pane's full height, so the area below the last row
			// still belongs to the table.
			setFillsViewportHeight(true);
		}
	}

	/** Hands the table's mouse events on to the window. */
	static class RowClickHandler extends TableMouseListener {

		RowClickHandler(ItemPickerFrame frame) {
			super(frame);
		}
	}

	/** The help button's action: shows the help text. */
	static class ActionHook extends AbstractAction {

		private static final long serialVersionUID = 1L;
		private final ItemPickerFrame frame;

		ActionHook(ItemPickerFrame frame, String name) {
			super(name);
			this.frame = frame;
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// Builds the summary fresh on each click and shows it in a dialog placed relative to
			// the frame.
			JOptionPane.showMessageDialog(frame, frame.buildSummary());
		}
	}
}
