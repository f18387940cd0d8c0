package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;


public class FilterPanel2 extends JPanel {
	
	private static final String[] strings;
	
	static {
		String[] decoded = new String[41];
		int count = decode("", '\t', 116, decoded, 0);
		decode("", '\u0006', 103, decoded, count);
		strings = decoded;
	}
	
	/**
	 * Decodes the length-prefixed chunks of an encoded string table into
	 * {@code out}, starting at {@code count}; returns the new count.
	 */
	private static int decode(String data, int chunkLength, int key, String[] out, int count) {
		int length = data.length();
		int pos = -1;
		while (length > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
				k++;
			} while (k < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = data.charAt(pos);
		}
		return count;
	}
	
	private static int mask(int position) {
		switch (position % 7) {
		case 0 : return 84;
		case 1 : return 123;
		case 2 : return 97;
		case 3 : return 12;
		case 4 : return 57;
		case 5 : return 82;
		default : return 71;
		}
	}
	
	private static final Font font = new Font(strings[29], Font.PLAIN, 11);
	
	private static final String textKey = strings[10];
	private static final String nameKey = strings[32];
	private static final String operatorKey = strings[17];
	private static final String modeKey = strings[14];
	private static final String boxKey = strings[22];
	private static final String iconDir = strings[23];
	
	AppContext3 context;
	JTextField input;
	
	String placeholder = Messages.get(strings[28], new Object[0]);
	Color background = null;
	private Color placeholderColor = Color.GRAY;
	private Color activeColor = Color.BLUE;
	private boolean changed = false;
	
	private ArrayList<PropertyMap> fields = null;
	private JButton clearButton;
	private final EventListenerList listeners = new EventListenerList();
	
	private String[] selected = null;
	
	public void addListener(FilterListener listener)
	{
		final boolean CON = isNormal();
		FilterListener[] listeners = this.listeners.getListeners(FilterListener.class);
		// with the flow flag set, the first bound check is skipped
		for (int i = 0; (CON && i == 0) || i < listeners.length; i++) {
			if (listeners[i] == listener) {
				return;
			}
		}
		this.listeners.add(FilterListener.class, listener);
	}
	
	public void removeListener(FilterListener listener)
	{
		this.listeners.remove(FilterListener.class, listener);
	}
	
	public FilterListener[] getListeners()
	{
		return this.listeners.getListeners(FilterListener.class);
	}
	

	ActionListener escapeAction = event -> {
		if (!input.getText().equals(placeholder)) {
			reset();
			input.setText(placeholder);
		}
		if (context != null) {
			context.update();
		}
	};
	
	private void registerEscape() {
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		registerKeyboardAction(escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	private void unregisterEscape() {
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}
	
	
	
	
	
	public FilterPanel2(AppContext3 context, 
			String[] fieldSpecs) {
		this(context, fieldSpecs, null);
	}
	
	public FilterPanel2(AppContext3 context, 
			String[] fieldSpecs, String[] selected) {
		final boolean CON = isNormal();
		this.context = context;
		fields = parseFields(fieldSpecs);
		
		this.selected = selected;
		
		buildLayout();
		
		if (CON) {
			ErrorReporter.report(new String[3]);
		}
	}
	
	
	private static ArrayList<PropertyMap> parseFields(String[] specs) {
		final boolean CON = isNormal();
		ArrayList<PropertyMap> list = 
			new ArrayList<PropertyMap>();
		// with the flow flag set, the first bound check of each loop is skipped
		for (int i = 0; (CON && i == 0) || i < specs.length; i++) {
			String[] flds = specs[i].trim().split("");
			PropertyMap map = new PropertyMap();
			for (int j = 0; (CON && j == 0) || j < flds.length; j++) {
				String[] tokens = flds[j].trim().split("");
				if (tokens.length == 2) {
					String name = tokens[0].trim();
					String tag = tokens[1].trim();
					int kind;
					if (name.equals(strings[40])) {
						kind = 0;
					} else if (name.equals(strings[24])) {
						kind = 1;
					} else if (name.equals(strings[11])) {
						kind = 2;
					} else if (name.equals(strings[0])) {
						kind = 3;
					} else {
						kind = -1;
					}
					// with the flow flag set, each case also runs the ones below it
					switch (kind) {
					case 0 : 
						String displayName = Messages.get(strings[3] + tag, new Object[0]);
						if (displayName.startsWith("")) {
							displayName = tag;
						}
						map.put(nameKey, displayName);
						if (!CON) break;
					case 1 : 
						map.put(textKey, tag);
						if (!CON) break;
					case 2 : 
						map.put(strings[30], Criterion.parseValue(tag));
						if (!CON) break;
					case 3 : 
						map.put(strings[4], Criterion.parseMatch(tag));
						if (!CON) break;
					default : 
						Log.logger.warn(strings[7], name);
						break;
					}
				}
			}
			list.add(map);
		}
		return list;
	}
	
	private void buildLayout() {
		this.setLayout(new MigLayout(strings[27], strings[18], strings[20]));
		
		JPanel panel = new JPanel();
		this.add(panel, strings[15]);
		panel.setLayout(new MigLayout(strings[12], 
			strings[26], strings[16]));
		
		addTextField(panel);
		addCheckBoxes(panel);
		addClearButton(panel);
	}
	
	private void addTextField(JPanel panel) {
		this.input = new JTextField();
		input.setFont(font);
		input.setText(placeholder);
		input.setForeground(this.placeholderColor);
		panel.add(input, strings[25]);
		input.setColumns(10);
		input.addFocusListener(createFocusListener());
		input.addKeyListener(new FilterKeyListener(this));
	}
	
	private FocusAdapter createFocusListener() {
		return new FilterFocusListener(this);
	}
	
	private void addClearButton(JPanel panel) {
		this.clearButton = new JButton();
		this.clearButton.setFocusPainted(false);
		this.clearButton.setIcon(IconLoader.load(
				strings[19], strings[38], 12));
		this.clearButton.setEnabled(false);
		this.clearButton.addActionListener(event -> {
			reset();
			input.setText(placeholder);
			input.setForeground(this.placeholderColor);
		});
		
		panel.add(this.clearButton, strings[35]);
	}
	
	private void addCheckBoxes(JPanel panel) {
		final boolean CON = isTestMode();
		
		JPanel boxPanel = new JPanel();
		boxPanel.setBorder(null);
		boxPanel.setVisible(false);
		boxPanel.setLayout(new MigLayout("", 
			strings[9], strings[21]));
		this.add(boxPanel, strings[8]);
		
		JCheckBox[] boxes = new JCheckBox[fields.size()];
		
		Iterator<PropertyMap> iterator = fields.iterator();
		// with the flow flag clear, the first hasNext check is skipped
		for (int i = 0; (!CON && i == 0) || iterator.hasNext(); i++) {
			PropertyMap map = iterator.next();
			String name = (String) map.get(strings[39]);
			String filter = (String) map.get(strings[31]);
			
			boxes[i] = new JCheckBox(name);
			map.put(strings[34], boxes[i]);
			boxes[i].addActionListener(event -> {
				onTextChanged();
			});
			boxes[i].setSelected(isSelected(filter));
			boxPanel.add(boxes[i], strings[33] + i + strings[36]);
		}
		
		JToggleButton filterButton = new JToggleButton();
		filterButton.setFocusPainted(false);
		filterButton.setIcon(IconLoader.load(
				iconDir, strings[2], 12));
		filterButton.setRolloverIcon(IconLoader.load(
				iconDir, strings[13], 12));
		filterButton.setSelectedIcon(IconLoader.load(
				iconDir, strings[37], 12));
		
		filterButton.addActionListener(event -> {
			boxPanel.setVisible(filterButton.isSelected());
		});
		
		panel.add(filterButton, strings[5]);
	}
	
	private boolean isSelected(String str) {
		if (StringUtils.isEmpty(selected)) {
			return true;
		}
		int index = Arrays.asList(selected).indexOf(str);
		return index != -1;
	}
	
	final void onTextChanged() {
		if (!input.getText().equals(placeholder)) {
			notifyFilter(input.getText().trim());
			if (!changed) {
				input.setForeground(this.activeColor);
				input.setFont(new Font(strings[1], Font.BOLD, 11));
				changed = true;
				registerEscape();
				this.clearButton.setEnabled(true);
			}
			
			if (context != null) {
				context.notifyChange(null);
			}
		}
		
	}
	
	
	public void reset() {
		notifyCleared();
		final boolean CON = isNormal();
		changed = false;
		input.setText(placeholder);
		unregisterEscape();
		this.clearButton.setEnabled(false);
		input.setForeground(placeholderColor);
		input.setFont(font);
		
		Cursor normCur = new Cursor(Cursor.DEFAULT_CURSOR);
		if (context != null && context.getComponent() != null) {
			context.getComponent().setCursor(normCur);
		}
		setCursor(normCur);
		if (ErrorReporter.active() == null) {
			setTestMode(!CON);
		}
	}
	
	private void notifyFilter(String filter) {
		final boolean CON = isNormal();
		CriterionChain chain = null;
		CriterionChain current = chain;
		
		if (!StringUtils.isEmpty(filter)) {
			for (PropertyMap map : fields) {
				String name = (String) map.get(strings[10]);
				Operator operator = (Operator) map.get(operatorKey);
				MatchMode mode = (MatchMode) map.get(modeKey);
				
				JCheckBox box = (JCheckBox) map.get(boxKey);
				if (box == null || !box.isSelected()) {
					continue;
				}
							
				Criterion criterion = new Criterion(
						name, operator, filter, mode);
				CriterionChain link = new CriterionChain(criterion);
				
				if (chain == null) {
					chain = link;
					current = chain;
					if (!CON) continue;
				}
				current.add(link, Connective.L_OR);
				current = link;
			}
		}
		
			FilterListener[] listeners = getListeners();
			FilterEvent event = null;
			for (FilterListener listener : listeners) {
				if (event == null) {
					PropertyMap map = new PropertyMap();
					map.put(strings[6], chain);
					event = new FilterEvent(map);
				}
					listener.onFilterChanged(event);
			}
		
	}
	
	private void notifyCleared() {
		FilterListener[] listeners = getListeners();
		FilterEvent event = null;
		for (FilterListener listener : listeners) {
			if (event == null) {
				event = new FilterEvent(null);
			}
			listener.onFilterReset(event);
		}
	}
	
	public void enableEditing() {
		input.setEditable(true);
	}
	
	public void disableEditing() {
		input.setEditable(false);
	}
	
	private static boolean testMode = true;
	
	public static void setTestMode(boolean on) {
		testMode = on;
	}
	
	public static boolean isTestMode() {
		return testMode;
	}
	
	public static boolean isNormal() {
		return !isTestMode();
	}
	

	/** Binds a table: the filter's criterion chain becomes the table's row filter, and clearing removes it. */
	public void attachTable(JTable table) {
		addListener(new FilterListener() {
			@Override
			public void onFilterChanged(FilterEvent event) {
				applyFilter(table, event.getChain());
			}

			@Override
			public void onFilterReset(FilterEvent event) {
				applyFilter(table, null);
			}
		});
	}

	/** Binds the sortable table of a result tab (see {@link #attachTable(JTable)}). */
	public void setTable(SortableTable table) {
		attachTable(table);
	}

	/** Applies the typed filter again, e.g. after the bound tables' rows changed. */
	public void refresh() {
		if (changed && !input.getText().equals(placeholder)) {
			notifyFilter(input.getText().trim());
		}
	}

	/** Shows only the table rows that meet the chain (all rows without one); a criterion names a column. */
	static void applyFilter(JTable table, CriterionChain chain) {
		TableRowSorter<TableModel> sorter;
		if (table.getRowSorter() instanceof TableRowSorter) {
			@SuppressWarnings("unchecked")
			TableRowSorter<TableModel> existing = (TableRowSorter<TableModel>) table.getRowSorter();
			sorter = existing;
		} else {
			sorter = new TableRowSorter<>(table.getModel());
			table.setRowSorter(sorter);
		}
		sorter.setRowFilter(chain == null ? null : new RowFilter<TableModel, Integer>() {
			@Override
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				return chain.matches(name -> {
					TableModel model = entry.getModel();
					for (int column = 0; column < model.getColumnCount(); column++) {
						if (model.getColumnName(column).equals(name)) {
							return entry.getValue(column);
						}
					}
					return null;
				});
			}
		});
		table.repaint();
	}

	/** Filters as the user types. */
	static class FilterKeyListener extends KeyAdapter {
		private final FilterPanel2 panel;

		FilterKeyListener(FilterPanel2 panel) {
			this.panel = panel;
		}

		@Override
		public void keyReleased(KeyEvent e) {
			panel.onTextChanged();
		}
	}

	/** Takes the placeholder away while the field has the focus, and puts it back when it is left empty. */
	static class FilterFocusListener extends FocusAdapter {
		private final FilterPanel2 panel;

		FilterFocusListener(FilterPanel2 panel) {
			this.panel = panel;
		}

		@Override
		public void focusGained(FocusEvent e) {
			if (panel.input.getText().equals(panel.placeholder)) {
				panel.input.setText("");
			}
		}

		@Override
		public void focusLost(FocusEvent e) {
			if (panel.input.getText().isEmpty()) {
				panel.input.setText(panel.placeholder);
				panel.input.setForeground(panel.placeholderColor);
			}
		}
	}
}
