package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog3 extends JDialog
{
	private static final long serialVersionUID = 1L;
	private PatchSettings settings = null;
	private JColorChooser colorChooser;
	private JButton colorButton1;
	private JButton colorButton2;
	private int colorTarget;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private int result = 2;
	private DemoMode demoMode = DemoMode.VIRTUAL;
	private JSlider valueSlider;
	private JRadioButton modeRadio0;
	private JRadioButton modeRadio1;
	private JRadioButton modeRadio2;
	private JRadioButton modeRadio3;
	private JTextField percentField;
	private JLabel percentLabel;
	private JTextField ratioField;
	private JLabel ratioLabel;
	private DoubleSlider shiftSlider;
	private DoubleSlider scaleSlider;
	private DoubleSlider spanSlider;
	private JSlider modeSlider;
	private JTextArea infoArea;
	private JLabel sliderLabel;
	private int state = 0;
	private JButton okButton;
	private JButton actionButton;
	private JButton defaultsButton;
	private String okText;
	private String actionText;
	private AppContext appContext;

	public SettingsDialog3(Window parent, DemoMode demoMode)
	{
		super(parent, demoMode.getDisplayName() + Messages.get(strings[11]), Dialog.ModalityType.APPLICATION_MODAL);
		this.demoMode = demoMode;
		appContext = AppContext.getInstance();
		okText = Messages.get(strings[76]);
		actionText = Messages.get(strings[13]);
		colorChooser = new JColorChooser();
		colorChooser.setPreviewPanel(new JPanel());
		getContentPane().setLayout(new MigLayout("", strings[82], strings[46]));
		initInfoArea();
		initSliderRow();
		initPercentFields();
		initModeRadios();
		initColorButtons();
		initScaleSlider();
		initSpanSlider();
		initModeSlider();
		initShiftSlider();
		initButtons();
		pack();
		setLocationRelativeTo(parent);
		loadSettings(new PatchSettings(PathNormalizer.getInstance().getSettings(this.demoMode)));
		updateInfo();
		updateEnabled();
	}

	private void initSliderRow()
	{
		String sliderTip = Messages.get(strings[27]);
		sliderLabel = new JLabel(Messages.get(strings[83]) + "");
		getContentPane().add(sliderLabel, strings[65]);
		sliderLabel.setToolTipText(sliderTip);
		valueSlider = new JSlider(1, 128);
		valueSlider.setToolTipText(sliderTip);
		valueSlider.setValue(0);
		getContentPane().add(valueSlider, strings[38]);
		SliderFormatter.install(valueSlider, value -> value + strings[0]);
		valueSlider.addChangeListener(new SliderListener2(this));
	}

	private void initPercentFields()
	{
		String percentTip = Messages.get(strings[79]);
		percentLabel = new JLabel(Messages.get(strings[49]) + strings[51]);
		getContentPane().add(percentLabel, strings[21]);
		percentLabel.setToolTipText(percentTip);
		percentField = new JTextField();
		percentField.setToolTipText(percentTip);
		percentField.setColumns(10);
		getContentPane().add(percentField, strings[80]);
		String ratioTip = Messages.get(strings[75]);
		ratioLabel = new JLabel(Messages.get(strings[63]) + strings[57]);
		ratioLabel.setToolTipText(ratioTip);
		getContentPane().add(ratioLabel, strings[16]);
		ratioField = new JTextField();
		ratioField.setToolTipText(ratioTip);
		ratioField.setColumns(10);
		getContentPane().add(ratioField, strings[58]);
	}

	private void initModeRadios()
	{
		JLabel lblAveragingMode = new JLabel(Messages.get(strings[42]) + "");
		getContentPane().add(lblAveragingMode, strings[78]);
		modeRadio0 = new JRadioButton(Messages.get(strings[72]));
		modeRadio0.setToolTipText(Messages.get(strings[14]));
		modeGroup.add(modeRadio0);
		modeRadio0.addActionListener((e) -> updateFieldStates());
		getContentPane().add(modeRadio0, strings[48]);
		modeRadio1 = new JRadioButton(Messages.get(strings[37]));
		modeRadio1.setToolTipText(Messages.get(strings[77]));
		modeGroup.add(modeRadio1);
		modeRadio1.addActionListener((e) -> updateFieldStates());
		getContentPane().add(modeRadio1, strings[33]);
		modeRadio2 = new JRadioButton(Messages.get(strings[56]));
		modeRadio2.setToolTipText(Messages.get(strings[54]));
		modeGroup.add(modeRadio2);
		modeRadio2.addActionListener((e) -> updateFieldStates());
		getContentPane().add(modeRadio2, strings[9]);
		modeRadio3 = new JRadioButton(Messages.get(strings[7]));
		modeRadio3.setToolTipText(Messages.get(strings[30]));
		modeGroup.add(modeRadio3);
		modeRadio3.addActionListener((e) -> updateFieldStates());
		getContentPane().add(modeRadio3, strings[9]);
	}

	private void initColorButtons()
	{
		JLabel lblColors = new JLabel(Messages.get(strings[17]) + "");
		getContentPane().add(lblColors, strings[29]);
		ActionListener colorListener = (e) -> {
			Color c = colorChooser.getColor();
			if (c != null)
			{
				int k = ImageWriter.alphaOf(c);
				k = Math.max(1, k);
				Color c2 = new Color(c.getRed(), c.getGreen(), c.getBlue(), k);
				if (colorTarget == 0)
				{
					settings.setPrimaryColor(c2);
					colorButton1.setBackground(c2);
				} else
				{
					settings.setSecondaryColor(c2);
					colorButton2.setBackground(c2);
				}
			}
		};
		ActionListener cancelListener = null;
		colorButton1 = new JButton(Messages.get(strings[44]));
		colorButton1.setToolTipText(Messages.get(strings[24]));
		colorButton1.addActionListener((e) -> {
			colorTarget = 0;
			JDialog dialog = JColorChooser.createDialog(this, strings[36], true, colorChooser, colorListener, cancelListener);
			dialog.setVisible(true);
		});
		getContentPane().add(colorButton1, strings[2]);
		colorButton2 = new JButton(Messages.get(strings[74]));
		colorButton2.setToolTipText(Messages.get(strings[15]));
		colorButton2.addActionListener((e) -> {
			colorTarget = 1;
			JDialog dialog = JColorChooser.createDialog(this, strings[61], true, colorChooser, colorListener, cancelListener);
			dialog.setVisible(true);
		});
		getContentPane().add(colorButton2, strings[5]);
		ChangeBinder.refresh();
	}

	private void initScaleSlider()
	{
		String scaleTip = Messages.get(strings[35]);
		JLabel scaleLabel = new JLabel(Messages.get(strings[32]) + "");
		scaleLabel.setToolTipText(scaleTip);
		getContentPane().add(scaleLabel, strings[1]);
		scaleSlider = new DoubleSlider(0.1f, 4.1f, 0.1f);
		scaleSlider.setToolTipText(scaleTip);
		getContentPane().add(scaleSlider, strings[22]);
		SliderFormatter.install(scaleSlider, scaleSlider.valueMapper().andThen(v -> String.format(strings[62], v)));
	}

	private void initSpanSlider()
	{
		String spanTip = Messages.get(strings[55]);
		JLabel spanLabel = new JLabel(Messages.get(strings[68]) + "");
		spanLabel.setToolTipText(spanTip);
		getContentPane().add(spanLabel, strings[66]);
		spanSlider = new DoubleSlider(0.1f, 6.1f, 0.1f);
		spanSlider.setToolTipText(spanTip);
		getContentPane().add(spanSlider, strings[64]);
		SliderFormatter.install(spanSlider, spanSlider.valueMapper().andThen(v -> String.format(strings[52], v)));
	}

	private void initModeSlider()
	{
		String modeTip = Messages.get(strings[8]);
		JLabel modeLabel = new JLabel(Messages.get(strings[53]) + "");
		modeLabel.setToolTipText(modeTip);
		getContentPane().add(modeLabel, strings[12]);
		modeSlider = new JSlider(1, 2);
		modeSlider.setToolTipText(modeTip);
		modeSlider.setValue(1);
		getContentPane().add(modeSlider, strings[67]);
		SliderFormatter.install(modeSlider, v -> "" + v);
	}

	private void initShiftSlider()
	{
		String shiftTip = Messages.get(strings[6]);
		JLabel shiftLabel = new JLabel(Messages.get(strings[10]) + "");
		shiftLabel.setToolTipText(shiftTip);
		getContentPane().add(shiftLabel, strings[25]);
		shiftSlider = new DoubleSlider(-1f, 1f, 0.1);
		shiftSlider.setToolTipText(shiftTip);
		Hashtable<Integer, JComponent> table = new Hashtable<Integer, JComponent>();
		table.put(0, new JLabel(Messages.get(strings[39])));
		table.put(20, new JLabel(Messages.get(strings[47])));
		shiftSlider.setLabelTable(table);
		shiftSlider.setPaintLabels(true);
		getContentPane().add(shiftSlider, strings[43]);
		SliderFormatter.install(shiftSlider, shiftSlider.valueMapper().andThen(v -> String.format(strings[19], v)));
	}

	private void initInfoArea()
	{
		infoArea = new JTextArea();
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setEditable(false);
		getContentPane().add(infoArea, strings[20]);
	}

	private void initButtons()
	{
		defaultsButton = new JButton(Messages.get(strings[3]));
		defaultsButton.addActionListener(e -> {
			resetDefaults();
		});
		getContentPane().add(defaultsButton, strings[73]);
		okButton = new JButton(okText);
		okButton.setIcon(IconLoader.load(strings[28], strings[60], 12));
		okButton.addActionListener(e -> {
			if (!applyAndValidate())
			{
				return;
			}
			boolean enableMesh = true;
			saveSettings(settings, appContext.isImmediate());
			updateEnabled();
			if (enableMesh)
			{
				result = 0;
				setVisible(false);
			}
		});
		getContentPane().add(okButton, strings[70]);
		actionButton = new JButton(actionText);
		actionButton.setIcon(IconLoader.load(strings[41], strings[71], 12));
		actionButton.addActionListener(e -> {
			actionButton.setText(Messages.get(strings[23]));
			actionButton.setEnabled(false);
			if (demoMode != DemoMode.DEMO_HQ_FLATTEN || state != 1)
			{
				setVisible(false);
				return;
			}
			AppContext.getInstance().startProcessing();
		});
		getContentPane().add(actionButton, strings[50]);
	}

	private void updateInfo()
	{
		SourceKind loadMode = appContext.getSourceKind();
		if (loadMode == null)
		{
			JOptionPane.showMessageDialog(null, Messages.get(strings[40]), "", JOptionPane.WARNING_MESSAGE);
		}
		String message = AppContext.describe(loadMode);
		if (message != null)
		{
			if (loadMode == SourceKind.ORIG && demoMode == DemoMode.DEMO_PATCH)
			{
				message += Messages.get(strings[69]) + Messages.get(strings[34]) + Messages.get(strings[18]);
			}
			infoArea.setText(message);
			ChangeBinder.setHighlight(infoArea, 2);
		}
	}

	private void updateEnabled()
	{
		boolean running = state == 0;
		ChangeBinder.setEnabledDeep(this, running);
		okButton.setEnabled(state != 1);
		defaultsButton.setEnabled(running);
		actionButton.setEnabled(!AppContext.getInstance().isProcessing() && state != 2);
		if (running)
		{
			updateFieldStates();
		}
		boolean enableGroups = demoMode != DemoMode.VIRTUAL;
		sliderLabel.setEnabled(enableGroups);
		valueSlider.setEnabled(enableGroups);
		shiftSlider.setEnabled(!AppContext.shiftLocked);
	}

	private void resetDefaults()
	{
		loadSettings(null);
	}

	private void loadSettings(PatchSettings newSettings)
	{
		if (newSettings == null)
		{
			settings = new PatchSettings(demoMode);
		} else
		{
			settings = newSettings;
		}
		modeGroup.clearSelection();
		switch (settings.getMode())
		{
		case 0:
			modeRadio0.setSelected(true);
			break;
		case 1:
			modeRadio1.setSelected(true);
			break;
		case 2:
			modeRadio2.setSelected(true);
			break;
		case 3:
			modeRadio3.setSelected(true);
		}
		updateFieldStates();
		colorButton1.setBackground(settings.getPrimaryColor());
		colorButton2.setBackground(settings.getSecondaryColor());
		percentField.setText(String.format(strings[4], settings.getPercent()));
		ratioField.setText(String.format(strings[81], settings.getRatio()));
		shiftSlider.setDoubleValue(settings.getShift());
		scaleSlider.setDoubleValue(settings.getScale());
		spanSlider.setDoubleValue(settings.getSpan());
		modeSlider.setValue(settings.getModeLevel());
		valueSlider.setValue(settings.getSliderValue());
		refreshCount();
	}

	final void refreshCount()
	{
		if (demoMode == DemoMode.DEMO_PATCH || demoMode == DemoMode.DEMO_HQ_FLATTEN)
		{
			float max = valueSlider.getValue();
			int count = appContext.findMatches(null, max).size();
			int vis = 0;
			if (count <= 0)
			{
				vis = demoMode == DemoMode.DEMO_PATCH ? 2 : 3;
			}
			ChangeBinder.setHighlight(sliderLabel, vis);
			ChangeBinder.setHighlight(infoArea, vis);
			infoArea.setText(count + Messages.get(strings[45]));
		}
	}

	private void updateFieldStates()
	{
		colorButton2.setEnabled(!modeRadio0.isSelected());
		percentField.setEnabled(!modeRadio0.isSelected());
		percentLabel.setEnabled(!modeRadio0.isSelected());
		ratioField.setEnabled(modeRadio1.isSelected());
		ratioLabel.setEnabled(modeRadio1.isSelected());
	}

	public boolean applyAndValidate()
	{
		try
		{
			if (modeRadio0.isSelected())
			{
				settings.setMode((byte) 0);
			} else if (modeRadio1.isSelected())
			{
				settings.setMode((byte) 1);
			} else if (modeRadio2.isSelected())
			{
				settings.setMode((byte) 2);
			} else if (modeRadio3.isSelected())
			{
				settings.setMode((byte) 3);
			}
			try
			{
				settings.setPercent(NumberParser.parseInRange(percentField.getText(), 0.0, 100.0).floatValue());
				settings.setRatio(NumberParser.parseInRange(ratioField.getText(), 0.0, 1.0).floatValue());
			} catch (Exception e)
			{
				Toolkit.getDefaultToolkit().beep();
				Log.logger.error(Log.format(e));
				return false;
			}
			settings.setShift((float) shiftSlider.getDoubleValue());
			settings.setScale((float) scaleSlider.getDoubleValue());
			settings.setSpan((float) spanSlider.getDoubleValue());
			settings.setModeLevel((byte) modeSlider.getValue());
			settings.setSliderValue(valueSlider.getValue());
			AppContext.getInstance();
			int keepSettings = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), Messages.get(strings[59]), Messages.get(strings[31]), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (keepSettings == JOptionPane.NO_OPTION)
			{
				return false;
			}
			return true;
		} catch (Exception e)
		{
			throw e;
		}
	}

	public PatchSettings getSettings()
	{
		return settings;
	}

	public int showDialog()
	{
		setVisible(true);
		return result;
	}

	public static boolean show(Window parent, DemoMode demoMode, boolean b)
	{
		switch (demoMode)
		{
		case VIRTUAL:
		case DEMO_PATCH:
		case DEMO_HQ_FLATTEN:
			break;
		default:
			Log.logger.error(strings[26] + demoMode);
			return false;
		}
		SettingsDialog3 dlg = new SettingsDialog3(parent, demoMode);
		if (dlg.showDialog() == 0)
		{
			PatchSettings s = dlg.getSettings();
			AppContext.getInstance().resetState();
			saveSettings(s, false);
			return true;
		}
		return false;
	}

	private static void saveSettings(PatchSettings patchSettings, boolean immediate)
	{
		AppContext.getInstance().applySettings(patchSettings, immediate);
		AppContext4.getInstance().getWorkspace().getView().refresh();
	}

	private static final String[] strings;
	// Decodes the packed string table: each chunk is XORed with a position-dependent key
	static
	{
		String[] decoded = new String[84];
		int i = 0;
		String src = "";
		int n = src.length();
		char c = '\u0002';
		int j = -1;
		L_01:
		while (n > 0)
		{
			int key = 79;
			j++;
			String tmp = src.substring(j, j + c);
			int type = -1;
			while (true)
			{
				char[] s = tmp.toCharArray();
				int m = 0;
				do
				{
					int k;
					switch (m % 7)
					{
					case 0:
						k = 29;
						break;
					case 1:
						k = 64;
						break;
					case 2:
						k = 18;
						break;
					case 3:
						k = 77;
						break;
					case 4:
						k = 69;
						break;
					case 5:
						k = 12;
						break;
					default:
						k = 35;
						break;
					}
					s[m] = (char) (s[m] ^ (key ^ k));
					m++;
				} while (m < s.length);
				String tmp2 = new String(s).intern();
				switch (type)
				{
				case 0:
					decoded[i++] = tmp2;
					if ((j += c) < n)
					{
						c = src.charAt(j);
						break;
					}
					break L_01;
				default:
					decoded[i++] = tmp2;
					if ((j += c) < n)
					{
						c = src.charAt(j);
						continue L_01;
					}
					src = "";
					n = src.length();
					c = '\u0014';
					j = -1;
					break;
				}
				key = 59;
				j++;
				tmp = src.substring(j, j + c);
				type = 0;
			}
		}
		strings = decoded;
	}

	/** Recounts the matches while the value slider moves. */
	static class SliderListener2 implements javax.swing.event.ChangeListener {
		private final SettingsDialog3 dialog;

		SliderListener2(SettingsDialog3 dialog) {
			this.dialog = dialog;
		}

		@Override
		public void stateChanged(javax.swing.event.ChangeEvent e) {
			dialog.refreshCount();
		}
	}
}
