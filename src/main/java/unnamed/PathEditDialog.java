package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Vector32;
import net.miginfocom.swing.MigLayout;

public class PathEditDialog extends BaseEditDialog
{

	JTable stepTable;

	StepPanel stepPanel = null;

	DefaultTableModel tableModel;

	Folder path;

	private ArrayList<Item2> newSteps = new ArrayList<Item2>();

	private JTextField xDisplay = new JTextField();

	private JTextField yDisplay = new JTextField();

	private JTextField zDisplay = new JTextField();

	private JTextField zField = new JTextField();

	private JTextField yField = new JTextField();

	private JTextField xField = new JTextField();

	private JTextField nameField = new JTextField();

	private Vector32 position = new Vector32();

	private final EventListenerList listeners = new EventListenerList();

	private ButtonGroup modeGroup = null;

	private JPanel namePanel;

	JPanel positionPanel;

	private static int[] state;

	private static final String[] STRINGS;

	// Decodes the string table used by this dialog
	static {
		String[] decoded = new String[71];
		int count = 0;
		String data = "";
		int length = data.length();
		char partLength = 'A';
		int offset = -1;
		setState(new int[5]);
		outer:
		while (length > 0) {
			int key = 124;
			String part = data.substring(++offset, offset + partLength);
			int segment = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 55;
						break;
					case 1:
						mask = 55;
						break;
					case 2:
						mask = 106;
						break;
					case 3:
						mask = 127;
						break;
					case 4:
						mask = 35;
						break;
					case 5:
						mask = 110;
						break;
					default:
						mask = 43;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (segment) {
				case 0:
					decoded[count++] = value;
					if ((offset += partLength) >= length) {
						break outer;
					}
					partLength = data.charAt(offset);
					break;
				default:
					decoded[count++] = value;
					if ((offset += partLength) < length) {
						partLength = data.charAt(offset);
						continue outer;
					}
					data = "";
					length = data.length();
					partLength = '\u000e';
					offset = -1;
					break;
				}
				key = 123;
				part = data.substring(++offset, offset + partLength);
				segment = 0;
			}
		}
		STRINGS = decoded;
	}

	public ArrayList<Folder> getPaths() {
		return geo.getFolders();
	}

	public JRadioButton getSelectedButton()
	{
		Enumeration<AbstractButton> elements = modeGroup.getElements();
		while (elements.hasMoreElements())
		{
			AbstractButton button = elements.nextElement();
			if (button.isSelected())
				return ((JRadioButton) button);
		}
		return null;
	}

	public void addStepListener(StepListener l)
	{
		StepListener[] bsl = listeners.getListeners(StepListener.class);
		for (int i = 0; i < bsl.length; i++)
		{
			if (bsl[i] == l)
			{
				return;
			}
		}
		listeners.add(StepListener.class, l);
	}

	public void removeStepListener(StepListener l)
	{
		listeners.remove(StepListener.class, l);
	}

	public StepListener[] getStepListeners()
	{
		return listeners.getListeners(StepListener.class);
	}

	public PathEditDialog(String title, MainFrame2 mainFrame, Folder p)
	{
		super(title, mainFrame, (byte) 6);
		path = p;
		if (path == null) {
			Matrix42 pMatrix = new Matrix42();
			pMatrix.setIdentity();
			path = new Folder(geo, String.valueOf(((getPaths() != null) ? getPaths().size() : 0) + 1), "", 0L, pMatrix);
			Matrix42 m1 = new Matrix42();
			m1.setIdentity();
			path.setMatrix(m1);
		}
		initComponents();
	}

	@Override
	protected void buildTabs() {
		keyframeTab = new KeyframeTab(this, (byte) 7);
		tabbedPane.add(keyframeTab, STRINGS[48]);
		finishLayout();
	}

	@Override
	protected void save() {
		okButton.setName(STRINGS[58]);

		if (path.getSteps().size() == 0 && newSteps.size() == 0)
		{
			if (JOptionPane.showConfirmDialog(this, STRINGS[3], STRINGS[65], JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
		}
		applyEdits();
		path.addSteps(newSteps);
		if (!geo.getFolders().contains(path))
		{
			if (getPaths() != null) {
				geo.addFolder(path);
				if (state() == null)
					geo.refreshFolder(path);
			}
		}
		else
		{
			geo.refreshFolder(path);
		}
		setVisible(false);
	}

	@Override
	protected void onCancel() {
		if (JOptionPane.showConfirmDialog(this, STRINGS[22], STRINGS[10], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			setVisible(false);
	}

	private void applyEdits()
	{
		path.setLabel(nameField.getText());

		float x = Float.parseFloat(xField.getText());
		float y = Float.parseFloat(yField.getText());
		float z = Float.parseFloat(zField.getText());

		Vector32 pos = App.getInstance().getViewTransform().toInternal(x, y, z, true);
		Point32 point = new Point32(pos);
		Matrix42 matrix = new Matrix42();
		matrix.setIdentity();
		matrix.m03 = point.x;
		matrix.m13 = point.y;
		matrix.m23 = point.z;
		path.setMatrix(matrix);

		for (TreeNode node : path.getSteps()) {
			Item2 step = (Item2) node;
			step.updateTransform();
			step.updateDisplay();
		}
		if (Objects.equals(getSelectedButton().getText(), STRINGS[67])) {
			path.setMode(Mode.valueOf(STRINGS[43]));
			if (state() != null)
				return;
		}
		path.setMode(Mode.valueOf(STRINGS[25]));
	}

	public void buildTablePanel(JPanel tableHolder, JPanel tablePanel)
	{
		tableHolder.add(tablePanel, STRINGS[17]);
		tablePanel.setLayout(new MigLayout("", STRINGS[70], STRINGS[64]));

		tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), STRINGS[62], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		JScrollPane scrollPane = new JScrollPane();
		tablePanel.add(scrollPane, STRINGS[63]);

		Object[] headers = { STRINGS[45], STRINGS[68], STRINGS[54], STRINGS[21], STRINGS[52], STRINGS[41], STRINGS[59], STRINGS[60] };
		tableModel = new StepTableModel(this, null, headers);

		if (path.getSteps().size() > 0) {
			for (TreeNode node : path.getSteps()) {
				try {
					addStepRow((Item2) node);
				} catch (Throwable e) {
					System.out.println(e.toString());
				}
			}
		}
		stepTable = new StepTable(this, tableModel);

		scrollPane.setViewportView(stepTable);
		stepTable.addMouseListener(new TableMouseAdapter(this));
	}

	public void buildPositionPanel(JPanel positionPanel)
	{
		positionPanel.setLayout(new MigLayout("", STRINGS[70], STRINGS[64]));

		positionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), STRINGS[2], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		namePanel = new JPanel();
		namePanel.setLayout(new MigLayout("", STRINGS[70], STRINGS[64]));
		positionPanel.add(namePanel, STRINGS[35]);

		JCheckBox originCheckBox = new JCheckBox(STRINGS[51]);
		positionPanel.add(originCheckBox, STRINGS[13]);
		originCheckBox.addActionListener(new ToggleListener(this, positionPanel));

		this.positionPanel = new PositionPanel(this);
		this.positionPanel.setLayout(new MigLayout("", STRINGS[70], STRINGS[64]));

		buildNamePanel(namePanel);

		buildPositionFields(this.positionPanel, true);
	}

	private void buildNamePanel(JPanel namePanel)
	{
		JLabel nameLabel = new JLabel(STRINGS[47]);
		namePanel.add(nameLabel, STRINGS[6]);

		nameField = new JTextField();
		nameField.setText(path.getLabel());
		namePanel.add(nameField, STRINGS[61]);
		nameField.setColumns(10);
	}

	private void buildPositionFields(JPanel panel, boolean isOriginMode)
	{
		JLabel posLabel = new JLabel(STRINGS[40]);
		posLabel.setEnabled(isOriginMode);
		panel.add(posLabel, STRINGS[6]);

		Matrix42 matrix = path.getMatrix();
		Vector32 pos = new Vector32();
		ViewTransform t = App.getInstance().getViewTransform();
		if (matrix != null) {
			pos = t.toDisplay(matrix.getM03(), matrix.getM13(), matrix.getM23(), true);
		}
		position = new Vector32(pos.x, pos.y, pos.z);

		xField.setEnabled(isOriginMode);
		panel.add(xField, STRINGS[27]);
		xField.setColumns(10);
		xField.setText(position.x + "");
		ChangeListener xChanged = l -> {
			position.x = Float.parseFloat(xField.getText());
			xDisplay.setText(Formatter.format(position.x) + "");
			fireChanged();
		};
		ComponentUtils.addChangeListener(xField, xChanged);

		yField.setEnabled(isOriginMode);
		panel.add(yField, STRINGS[19]);
		yField.setColumns(10);
		yField.setText(position.y + "");
		ChangeListener yChanged = l -> {
			position.y = Float.parseFloat(yField.getText());
			yDisplay.setText(Formatter.format(position.y) + "");
			fireChanged();
		};
		ComponentUtils.addChangeListener(yField, yChanged);

		zField.setEnabled(isOriginMode);
		panel.add(zField, STRINGS[69]);
		zField.setColumns(10);
		zField.setText(position.z + "");
		ChangeListener zChanged = l -> {
			position.z = Float.parseFloat(zField.getText());
			zDisplay.setText(Formatter.format(position.z) + "");
			fireChanged();
		};
		ComponentUtils.addChangeListener(zField, zChanged);

		JLabel labelOrientation = new JLabel(STRINGS[42]);
		labelOrientation.setEnabled(isOriginMode);
		panel.add(labelOrientation, STRINGS[37]);

		JRadioButton jReverseChronology = new JRadioButton(STRINGS[30]);
		JRadioButton jForwardChronology = new JRadioButton(STRINGS[12]);
		if (path.getMode() == Mode.Sequenceur_Camera) {
			jForwardChronology.setSelected(true);
			if (state() == null)
				jReverseChronology.setSelected(true);
		} else {
			jReverseChronology.setSelected(true);
		}
		modeGroup = new ButtonGroup();
		modeGroup.add(jReverseChronology);
		modeGroup.add(jForwardChronology);
		jReverseChronology.setEnabled(isOriginMode);
		jForwardChronology.setEnabled(isOriginMode);
		panel.add(jReverseChronology, STRINGS[46]);
		panel.add(jForwardChronology, STRINGS[38]);
	}

	public void buildStepPanel(JPanel stepContainer, JPanel stepPanel)
	{
		JPanel editPanel = new JPanel();
		editPanel.setLayout(new MigLayout("", STRINGS[33], STRINGS[55]));
		stepContainer.add(editPanel, STRINGS[39]);

		this.stepPanel = new StepPanel(this, new Item2(path, geo));
		addStepListener(this.stepPanel);
		addSelectionListener(this.stepPanel);
		annotations.register(this.stepPanel);

		editPanel.add(this.stepPanel, STRINGS[28]);

		buildAddButton(editPanel);
	}

	private void buildAddButton(JPanel editPanel)
	{
		JButton btnDone = new JButton(STRINGS[18]);
		btnDone.addActionListener((ActionEvent e) -> {
            Item2 step = new Item2(path, geo);
            stepPanel.applyTo(step);
            int stepNumber = tableModel.getRowCount() + 1;
            step.setNumber(String.valueOf(stepNumber));
            addStepRow(step);
            newSteps.add(step);
        });
		editPanel.add(btnDone, STRINGS[37]);
	}

	private void addStepRow(Item2 step)
	{
		String col1 = step.getNumber();
		String col2 = step.getTitle();
		String col3 = step.getTarget().getDisplayName();
		String col4 = (step.getTiming() != null) ? step.getTiming().getTypeName() : "";
		String col5 = (step.getTiming() != null) ? Formatter.format(step.getTiming().getDuration()) : "";
		String col6 = step.getSummary();
		String col7 = step.getDetails();
		String col8 = (step.getComment() != null) ? step.getComment() : "";

		Object[] tableLines = { col1, col2, col3, col4, col5, col6, col7, col8 };
		tableModel.addRow(tableLines);
	}

	@Override
	public String describe() {
		String title = STRINGS[50];
		String text = STRINGS[8] + STRINGS[31];
		if (title != null)
			text = text + STRINGS[44] + title + STRINGS[66];
		text = text + STRINGS[7] + STRINGS[34] + STRINGS[24] + STRINGS[5] + STRINGS[32] + STRINGS[14] + STRINGS[20] + STRINGS[36] + STRINGS[49] + STRINGS[15] + STRINGS[11] +
				STRINGS[36] + STRINGS[1] + STRINGS[0] + STRINGS[23] + STRINGS[36] + STRINGS[29] + STRINGS[57] + STRINGS[36] + STRINGS[26] + STRINGS[16] + STRINGS[36] + STRINGS[53] + STRINGS[56];
		if (state() == null)
			Bootstrap.launch(new String[1]);
		return text;
	}

	private void fireChanged() {
		PropertyEvent evt = new PropertyEvent();
		evt.put(STRINGS[4], position);
		for (StepListener l : getStepListeners())
		{
			l.propertyChanged(evt);
		}
	}

	private void fireChangedIfAny()
	{
		if ((getSelection() == null) || (getSelection().length <= 0))
			return;

		PropertyEvent evt = new PropertyEvent();
		evt.put(STRINGS[9], position);
		for (StepListener l : getStepListeners())
		{
			l.propertyChanged(evt);
		}
	}

	public static void setState(int[] i) {
		state = i;
	}

	public static int[] state() { return state; }

	/** The steps, read only. */
	static class StepTableModel extends RecordTableModel {

		private static final long serialVersionUID = 1L;

		StepTableModel(PathEditDialog dialog, Object[][] rows, Object[] columnNames) {
			super(dialog, rows, columnNames);
		}
	}

	/** The steps table: one step selected at a time. */
	static class StepTable extends RecordTable {

		private static final long serialVersionUID = 1L;

		StepTable(PathEditDialog dialog, DefaultTableModel model) {
			super(dialog, model);
		}
	}

	/** A click on a step row selects that step. */
	static class TableMouseAdapter extends MouseAdapter {

		private final PathEditDialog dialog;

		TableMouseAdapter(PathEditDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void mouseClicked(MouseEvent event) {
			int row = dialog.stepTable.getSelectedRow();
			if (row >= 0 && row < dialog.path.getSteps().size()) {
				dialog.setSelection(new Object[] { dialog.path.getSteps().get(row) });
			}
		}
	}

	/** The origin fields. */
	static class PositionPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		PositionPanel(PathEditDialog dialog) {
		}
	}

	/** Enables the origin fields while the origin box is checked. */
	static class ToggleListener implements ActionListener {

		private final PathEditDialog dialog;
		private final JPanel panel;

		ToggleListener(PathEditDialog dialog, JPanel panel) {
			this.dialog = dialog;
			this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			boolean enabled = ((AbstractButton) event.getSource()).isSelected();
			for (java.awt.Component component : dialog.positionPanel.getComponents()) {
				component.setEnabled(enabled);
			}
		}
	}
}
