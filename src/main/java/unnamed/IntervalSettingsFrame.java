package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class IntervalSettingsFrame extends JFrame {

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppLauncher3());
	}

	ClockTask clockTask = null;

	MainFrame2 mainFrame = null;
	private final JPanel contentPanel = new JPanel();
	private final JPanel toolBarPanel = new JPanel();
	JButton firstToolButton = null;
	JButton secondToolButton = null;
	private JButton thirdToolButton = null;
	JButton fourthToolButton = null;
	JButton fifthToolButton = null;
	private JButton spareButtonA = null;
	private JButton spareButtonB = null;
	private JButton sixthToolButton = null;
	final String labelPrefix;
	final String unitSuffix;
	private JLabel statusLabel;
	private ValuePicker unitPicker;
	private ValuePicker valuePicker;

	/**
	 * Create the frame.
	 */
	public IntervalSettingsFrame(ClockTask clockTask, MainFrame2 mainFrame, String title) {
		labelPrefix = strings2[40];
		unitSuffix = strings2[33];
		this.clockTask = clockTask;
		this.mainFrame = mainFrame;
		setAlwaysOnTop(true);

		setTitle(title);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings2[44], strings2[3]));
		JPanel dauerUndIntervallPanel = new JPanel();
		contentPanel.add(dauerUndIntervallPanel, strings2[26]);
		dauerUndIntervallPanel.setLayout(new MigLayout("", strings2[17], strings2[9]));

		JToolBar toolBar = createToolBar();
		toolBarPanel.add(toolBar);
		contentPanel.add(toolBarPanel, strings2[19]);

		IntervalUnit[] values = IntervalUnit.values();
		String[] unitNames = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			unitNames[i] = values[i].name();
		}

		valuePicker = new ValuePicker(strings2[14], 1, 60, 1);
		valuePicker.addValueListener((event) -> {
			int value = valuePicker.getValue();
			if (this.clockTask != null) {
				this.clockTask.setInterval(value);
			}
			double valueDouble = unitPicker.getValue() == 0 ? value / 1000.0 : value;
			String msg =
					new StringBuilder(strings2[43]).append(valueDouble).append(" ").append(this.describeValue()).append(" ").append(strings2[31])
							.toString();
			statusLabel.setText(msg);
		});
		contentPanel.add(valuePicker, strings2[46]);

		unitPicker = new ValuePicker(strings2[47], unitNames, IntervalUnit.SECONDS.ordinal());
		this.clockTask.setTimeUnit(IntervalUnit.SECONDS);
		unitPicker.addValueListener((event) -> {
			int selectedIndex = unitPicker.getValue();
			IntervalUnit unit = values[selectedIndex];
			valuePicker.setMinimum(1);
			if (unit == IntervalUnit.MILLISECONDS) {
				valuePicker.setMaximum(1000);
			} else if (unit == IntervalUnit.SECONDS) {
				valuePicker.setMaximum(60);
			} else if (unit == IntervalUnit.MINUTES) {
				valuePicker.setMaximum(60);
			} else if (unit == IntervalUnit.HOURS) {
				valuePicker.setMaximum(24);
			} else if (unit == IntervalUnit.DAY) {
				valuePicker.setMaximum(31);
			}


			if (this.clockTask != null) {
				this.clockTask.setTimeUnit(unit);
			}
			double valueDouble = unitPicker.getValue() == 0 ? valuePicker.getValue() / 1000.0 : valuePicker.getValue();
			String msg =
					new StringBuilder(strings2[40]).append(valueDouble).append(" ").append(this.describeValue()).append(" ").append(
							strings2[33]).toString();
			statusLabel.setText(msg);
		});
		contentPanel.add(unitPicker, strings2[24]);

		statusLabel = new JLabel(strings2[4]);
		contentPanel.add(statusLabel, strings2[45]);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, strings2[16]);

		JButton okButton = new JButton(strings2[11]);
		okButton.setActionCommand(strings2[1]);
		okButton.addActionListener((event) -> {
			this.setVisible(false);
		});

		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton(strings2[41]);
		cancelButton.setActionCommand(strings2[39]);
		cancelButton.addActionListener((event) -> {
			this.setVisible(false);
		});
		buttonPane.add(cancelButton);
	}

	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);

		String currentOrientation = "";
		String currentKey = "";
		int currentButtonSize = 32;

		currentKey = this.mainFrame.lastSegment(strings2[12]);
		currentOrientation = this.mainFrame.dropLastSegment(strings2[38]);
		this.firstToolButton = ButtonFactory.createButton(null, currentKey, currentKey, currentKey, currentKey, currentOrientation, null,
				new FirstToolAction(this, ""), new Messages(strings2[36]), currentButtonSize);
		this.firstToolButton.setSelected(false);
		toolBar.add(this.firstToolButton);

		currentKey = this.mainFrame.lastSegment(strings2[0]);
		currentOrientation = this.mainFrame.dropLastSegment(strings2[48]);
		this.secondToolButton = ButtonFactory.createButton(null, currentKey, currentKey, currentKey, currentKey, currentOrientation, null,
				new SecondToolAction(this, ""), new Messages(strings2[13]), currentButtonSize);
		this.secondToolButton.setSelected(false);
		toolBar.add(this.secondToolButton);

		currentKey = this.mainFrame.lastSegment(strings2[10]);
		currentOrientation = this.mainFrame.dropLastSegment(strings2[42]);
		this.thirdToolButton = ButtonFactory.createButton(null, currentKey, currentKey, currentKey, currentKey, currentOrientation, null,
				new ThirdToolAction(this, ""), new Messages(strings2[25]), currentButtonSize);
		this.thirdToolButton.setSelected(false);
		toolBar.add(this.thirdToolButton);

		currentKey = this.mainFrame.lastSegment(strings2[5]);
		currentOrientation = this.mainFrame.dropLastSegment(strings2[8]);
		this.fourthToolButton = ButtonFactory.createButton(null, currentKey, currentKey, currentKey, currentKey, currentOrientation, null,
				new FourthToolAction(this, ""), new Messages(strings2[20]), currentButtonSize);
		this.fourthToolButton.setSelected(false);
		toolBar.add(this.fourthToolButton);

		currentKey = this.mainFrame.lastSegment(strings2[15]);
		currentOrientation = this.mainFrame.dropLastSegment(strings2[29]);
		this.fifthToolButton = ButtonFactory.createButton(null, currentKey, currentKey, currentKey, currentKey, currentOrientation, null,
				new FifthToolAction(this, ""), new Messages(strings2[37]), currentButtonSize);
		this.fifthToolButton.setSelected(true);
		toolBar.add(this.fifthToolButton);

		currentKey = this.mainFrame.lastSegment(strings2[7]);
		currentOrientation = this.mainFrame.dropLastSegment(strings2[34]);
		this.sixthToolButton = ButtonFactory.createButton(null, currentKey, currentKey, currentKey, currentKey, currentOrientation, null,
				new SixthToolAction(this, ""), new Messages(strings2[30]), currentButtonSize);
		this.sixthToolButton.setSelected(false);
		toolBar.add(this.sixthToolButton);
		return toolBar;
	}

	public String describeValue() {
		String description = "";
		if (unitPicker.getValue() == 0) {
			if (valuePicker.getValue() == 1) {
				description = strings2[18];
			} else {
				description = strings2[28];
			}
		}
		if (unitPicker.getValue() == 1) {
			if (valuePicker.getValue() == 1) {
				description = strings2[23];
			} else {
				description = strings2[27];
			}
		}
		if (unitPicker.getValue() == 2) {
			if (valuePicker.getValue() == 1) {
				description = strings2[6];
			} else {
				description = strings2[22];
			}
		}
		if (unitPicker.getValue() == 3) {
			if (valuePicker.getValue() == 1) {
				description = strings2[21];
			} else {
				description = strings2[2];
			}
		}
		if (unitPicker.getValue() == 4) {
			if (valuePicker.getValue() == 1) {
				description = strings2[32];
			} else {
				description = strings2[35];
			}
		}
		return description;
	}

	private static final String[] strings2;

	static {
		String[] decoded = new String[49];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\n';
		int position = -1;
		int key = 110;
		boolean secondPart = false;
		// each chunk is preceded by its length and masked with the key and a seven-value cycle
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0 :
						mask = 21;
						break;
					case 1 :
						mask = 7;
						break;
					case 2 :
						mask = 117;
						break;
					case 3 :
						mask = 84;
						break;
					case 4 :
						mask = 88;
						break;
					case 5 :
						mask = 5;
						break;
					default :
						mask = 39;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000e';
			position = -1;
			key = 97;
			secondPart = true;
		}

		strings2 = decoded;
	}

	/** The base of the toolbar's clock actions. */
	abstract static class ClockAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		final IntervalSettingsFrame frame;

		ClockAction(IntervalSettingsFrame frame, String name) {
			super(name);
			this.frame = frame;
		}
	}

	/** Plays the clock. */
	static class FirstToolAction extends ClockAction {

		private static final long serialVersionUID = 1L;

		FirstToolAction(IntervalSettingsFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			frame.clockTask.start();
			frame.firstToolButton.setSelected(true);
			frame.secondToolButton.setSelected(false);
		}
	}

	/** Pauses the clock. */
	static class SecondToolAction extends ClockAction {

		private static final long serialVersionUID = 1L;

		SecondToolAction(IntervalSettingsFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			frame.clockTask.stop();
			frame.firstToolButton.setSelected(false);
			frame.secondToolButton.setSelected(true);
		}
	}

	/** Rewinds the clock to its anchor. */
	static class ThirdToolAction extends ClockAction {

		private static final long serialVersionUID = 1L;

		ThirdToolAction(IntervalSettingsFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			frame.clockTask.rewind();
		}
	}

	/** Lets the clock run backwards. */
	static class FourthToolAction extends ClockAction {

		private static final long serialVersionUID = 1L;

		FourthToolAction(IntervalSettingsFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			frame.clockTask.setForward(false);
			frame.fourthToolButton.setSelected(true);
			frame.fifthToolButton.setSelected(false);
		}
	}

	/** Lets the clock run forwards. */
	static class FifthToolAction extends ClockAction {

		private static final long serialVersionUID = 1L;

		FifthToolAction(IntervalSettingsFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			frame.clockTask.setForward(true);
			frame.fourthToolButton.setSelected(false);
			frame.fifthToolButton.setSelected(true);
		}
	}

	/** Moves the clock to its end. */
	static class SixthToolAction extends ClockAction {

		private static final long serialVersionUID = 1L;

		SixthToolAction(IntervalSettingsFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			if (frame.clockTask.getEndDate() != null) {
				frame.clockTask.setPosition(frame.clockTask.getEndDate().getTime());
			}
		}
	}
}
