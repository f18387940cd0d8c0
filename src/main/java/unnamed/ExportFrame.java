package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ExportFrame extends JFrame
{

	private static final long	serialVersionUID				= -1385175209613859822L;
	public Style				styleTitle;
	public Style				styleLabel;
	public Style				styleText;
	private HeaderPanel			settingsPanel;
	private JPanel				bottomPanel;
	private JPanel				m_checkBoxPanel;
	private JButton				m_btnExport;
	public int					dialogResult					= JOptionPane.CANCEL_OPTION;
	public String				lastPath						= "";
	/**Use to close the dialog when Escape button clicked*/
	ActionListener				escapeAction					= e -> closeWindow();
	private JXTable				m_exportTable;
	private JScrollPane			tableScroll;
	private ExportFrame			window;
	private JCheckBox[]			m_arrChkColumns;
	final private int			closeOperation					= JFrame.DISPOSE_ON_CLOSE;

	private final static String[] strings;

	static
	{
		// Encrypted string table: each block is a chain of segments, every segment after the first is prefixed by its length
		String[] blocks = { "", "" };
		char[] firstSegmentLengths = { '\u0003', '\f' };
		int[] blockKeys = { 12, 71 };
		String[] decoded = new String[60];
		int count = 0;
		for (int block = 0; block < blocks.length; block++)
		{
			String data = blocks[block];
			char segmentLength = firstSegmentLengths[block];
			int position = 0;
			while (!data.isEmpty())
			{
				char[] chars = data.substring(position, position + segmentLength).toCharArray();
				int j = 0;
				do
				{
					int mask;
					switch (j % 7)
					{
						case 0:
							mask = 87;
							break;
						case 1:
							mask = 81;
							break;
						case 2:
							mask = 86;
							break;
						case 3:
							mask = 119;
							break;
						case 4:
							mask = 80;
							break;
						case 5:
							mask = 70;
							break;
						default:
							mask = 72;
							break;
					}
					chars[j] = (char) (chars[j] ^ (blockKeys[block] ^ mask));
					j++;
				}
				while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				position += segmentLength;
				if (position >= data.length())
					break;
				segmentLength = data.charAt(position);
				position++;
			}
		}
		strings = decoded;
	}

	public ExportFrame()
	{
		setDefaultCloseOperation(closeOperation);
		window = this;

		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ExportFrame.class.getResource(strings[3])));
		addWindowListener(new WindowCloseListener(this));

		setTitle(strings[40]);
		setSize(888, 795);
		getContentPane().setLayout(new MigLayout("", strings[49], strings[27]));

		settingsPanel = new HeaderPanel();
		getContentPane().add(settingsPanel, strings[26]);

		//**************************************************************

		m_checkBoxPanel = new JPanel();
		m_checkBoxPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(m_checkBoxPanel, strings[45]);
		m_checkBoxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		//**************************************************************

		tableScroll = new JScrollPane();
		getContentPane().add(tableScroll, strings[19]);

		m_exportTable = new JXTable();
		tableScroll.setViewportView(m_exportTable);

		//**************************************************************

		bottomPanel = new JPanel();
		bottomPanel.setBorder(null);
		getContentPane().add(bottomPanel, strings[55]);
		bottomPanel.setLayout(new MigLayout(strings[28], strings[41], strings[50]));

		JPanel panel = new JPanel();
		bottomPanel.add(panel, strings[6]);
		panel.setLayout(new MigLayout(strings[8], strings[59], strings[33]));

		JButton okButton = new JButton(strings[5]);
		okButton.setActionCommand(strings[11]);
		okButton.setIcon(IconLoader.getIcon(strings[25], strings[4], 16));
		okButton.addActionListener(event -> closeWindow());
		panel.add(okButton, strings[18]);

		m_btnExport = new JButton(strings[16]);
		m_btnExport.setFont(new Font(strings[24], Font.BOLD, 11));
		m_btnExport.setActionCommand(strings[21]);
		m_btnExport.setIcon(IconLoader.getIcon(strings[17], strings[58], 16));
		m_btnExport.addActionListener(event -> onExport());

		getRootPane().setDefaultButton(m_btnExport);
		panel.add(m_btnExport, strings[31]);

	}

	/**
	 * Builds tablemodel. 
	 */
	final void buildTableModel()
	{
		DefaultTableModel tableModel = new DefaultTableModel(0, 0);
		m_arrChkColumns = new JCheckBox[EdfMode.values().length + 2];
		int index = 0;
		String key = AppInfo.getKey();
		tableModel.addColumn(strings[39]);
		index++;
		tableModel.addColumn(strings[7]);
		EdfMode[] arrPremium = new EdfMode[] { EdfMode.DISCOVERPLUS, EdfMode.STANDARD, EdfMode.EXPERT, EdfMode.EDFAVANCEE };
		for (EdfMode mode : EdfMode.values())
		{
			++index;
			boolean selectionValue = false;
			for (EdfMode eFeature : arrPremium)
			{
				if (mode.equals(eFeature))
				{
					selectionValue = true;
				}
			}

			m_arrChkColumns[index] = new JCheckBox(mode.getLabel());
			m_arrChkColumns[index].setSelected(selectionValue);
			m_arrChkColumns[index].addActionListener(new ColumnToggleListener(this, index));
			m_checkBoxPanel.add(m_arrChkColumns[index]);

			tableModel.addColumn(mode.getLabel());

		}
		String[] arrData = new String[EdfMode.values().length + 2];
		//one row for each feature

		for (Feature test : Feature.values())
		{
			index = 0;
			arrData[index] = test.getName();
			index++;
			arrData[index] = test.getDescription();

			for (EdfMode mode : EdfMode.values())
			{
				EdfContext.setMode(mode);
				if (mode.equals(EdfMode.EXPERT))
				{
					if (test == Feature.ExportFormat_STEP)
					{
						boolean debug = true;
						System.out.println(debug);
					}

				}
				arrData[++index] = test.isAvailable() ? strings[0] : "";

			}
			tableModel.addRow(arrData);
		}

		m_exportTable.setModel(tableModel);
		//size first column
		TableColumn firstColumn = m_exportTable.getColumnModel().getColumn(0);

		firstColumn.setMinWidth(100);
		firstColumn.setMaxWidth(200);
		firstColumn.setPreferredWidth(150);
		//size second column
		TableColumn secondColumn = m_exportTable.getColumnModel().getColumn(1);
		secondColumn.setMinWidth(150);
		secondColumn.setMaxWidth(250);

		secondColumn.setPreferredWidth(200);
		for (int i = 2; i < EdfMode.values().length + 2; i++)
			setColumnWidths(i, 70, 100);
		m_btnExport.setEnabled(true);
		window.validate();
		window.toFront();
	}

	/**
	 * Sets width of one of the mode columns to be shown when checkbox is checked.
	 * 
	 * @param column Index of the column.
	 * @param minWidth Width used when the column is shown.
	 * @param maxWidth Maximum width used when the column is shown.
	 */
	private void setColumnWidths(int column, int minWidth, int maxWidth)
	{
		if (m_arrChkColumns[column] == null)
		{
			System.err.println(strings[44] + column);
			return;
		}
		if (column >= m_exportTable.getColumnModel().getColumnCount())
		{
			System.err.println(strings[47] + column);
			return;
		}
		TableColumn tableColumn = m_exportTable.getColumnModel().getColumn(column);

		if (!m_arrChkColumns[column].isSelected())
		{
			minWidth = 0;
			maxWidth = 0;
		}
		tableColumn.setMinWidth(minWidth);
		tableColumn.setMaxWidth(maxWidth);
		tableColumn.setPreferredWidth(minWidth);
		window.validate();
	}

	private void refreshColumn(int column, boolean state)
	{
		m_exportTable.getColumnModel().getColumn(column);
		m_arrChkColumns[column].isSelected();
		window.validate();
	}

	/**
	* Event handling method. When export button pressed, export data table to a file.
	*/
	private void onExport()
	{
		boolean result = exportTable();
	}

	/**
	* Hides this component and sets the return value to cancel.
	*/
	final void closeWindow()
	{
		dialogResult = JOptionPane.CANCEL_OPTION;
		this.setVisible(false);

	}

	/**
	 * Writes the feature table for the given modes to a text file. If no mode is given, all modes are written.
	 * 
	 * @param fileName Name of the file. 
	 * @param arrEdfMode Arraylist of the names of the columns that are going to be exported.  
	 * @throws FileNotFoundException If file can not be opened.
	 * @throws IllegalArgumentException If one of the given mode names is unknown.
	 * @see #main(String[]).
	 */
	public static void writeColumns(String fileName, ArrayList<String> arrEdfMode) throws FileNotFoundException, IllegalArgumentException

	{
		File fileToWrite = new File(fileName);
		String key = AppInfo.getKey();

		PrintWriter mProblemFileWriter = null;
		try
		{
			mProblemFileWriter = new PrintWriter(fileToWrite);
			EdfMode[] edfModes = new EdfMode[EdfMode.values().length];
			String separator = "";
			if (!arrEdfMode.isEmpty())
			{
				int counterElements = 0;
				int counterArgs = 0;
				for (String state : arrEdfMode)
				{

					for (EdfMode mode : EdfMode.values())
					{

						if (state.equals(mode.getLabel()))
						{
							edfModes[counterElements++] = mode;
							break;
						}
					}

					if (++counterArgs != counterElements)
						throw new IllegalArgumentException(state + strings[43]);
				}

			}

			else
				edfModes = EdfMode.values();
			StringBuilder sbTitle = new StringBuilder(strings[9]);
			for (EdfMode mode : edfModes)
			{
				if (mode == null)
					break;
				sbTitle.append(separator + mode.getLabel());
			}
			sbTitle.append(separator);
			mProblemFileWriter.println(sbTitle.toString());
			for (Feature test : Feature.values())
			{
				StringBuilder sbStringTrack = new StringBuilder("");
				sbStringTrack.append(test.getName() + separator + test.getDescription());

				for (EdfMode mode : edfModes)
				{
					String checkValue = "";
					if (mode == null)
						break;
					EdfContext.setMode(mode);

					if (test.isAvailable())
						checkValue = strings[22];
					else
						checkValue = "";

					sbStringTrack.append(separator + checkValue);
				}
				sbStringTrack.append(separator);

				mProblemFileWriter.println(sbStringTrack.toString());

			}

		}

		finally
		{
			if (mProblemFileWriter != null)
				mProblemFileWriter.close();
		}
	}

	public static void main(String[] args)
	{
		String key = AppInfo.getKey();
		if (args.length > 0 && args[0].equals(strings[14]))
		{
			if (args.length < 2)
				throw new IllegalArgumentException(strings[42]);
			String outputfile = args[1];
			ArrayList<String> arrEdfMode = new ArrayList<String>();
			for (int counter = 0; counter + 2 < args.length; counter++)
			{
				if (arrEdfMode.contains(args[counter + 2].toUpperCase()))
					continue;
				arrEdfMode.add(args[counter + 2].toUpperCase());
			}

			//If there is no mode, all modes are exported.
			try
			{
				ExportFrame.writeColumns(outputfile, arrEdfMode);
			}
			catch (FileNotFoundException e)
			{
				System.err.println(strings[34] + outputfile);
				return;
			}

			catch (IllegalArgumentException e)
			{
				System.err.println(e.getMessage());
				return;
			}

			System.out.println(strings[48] + outputfile);

		}

		else
		{
			Properties props = new Properties();
			props.put(strings[54],
					"");
			props.put(strings[37], strings[20]);
			props.put(strings[52], strings[53]);
			props.put(strings[56], strings[53]);
			props.put(strings[12], strings[13]);
			props.put(strings[23], strings[57]);
			props.put(strings[10], strings[2]);

			try
			{
				AluminiumLookAndFeel.setTheme(props);
				UIManager.setLookAndFeel(strings[51]);
			}
			catch (Exception e)
			{
				Log.logger.debug(Log.getStackTrace(e));
			}

			// Start the Swing thread
			EventQueue.invokeLater(new AppLauncher());
		}

	}

	private File chooseFile(Path filePath, String fileName, String extension)
	{
		File proposedFile = filePath.resolve(fileName + extension).toFile();

		File chosenFile = null;
		Cleaner returnFileDialog = new Cleaner(filePath.toFile());
		returnFileDialog.setDialogTitle(Messages2.getString(strings[30]));
		returnFileDialog.setMultiSelectionEnabled(false);
		returnFileDialog.setAcceptAllFileFilterUsed(false);
		returnFileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		returnFileDialog.setDialogType(JFileChooser.SAVE_DIALOG);
		returnFileDialog.setSelectedFile(proposedFile);

		int resultDialog = returnFileDialog.showSaveDialog(this);
		if (resultDialog == JFileChooser.APPROVE_OPTION)
		{
			chosenFile = returnFileDialog.getSelectedFile();
			if (!(FilenameUtils.EXTENSION_SEPARATOR + FilenameUtils.getExtension(chosenFile.getName())).equalsIgnoreCase(extension))
				chosenFile = new File(chosenFile + extension);
		}
		return chosenFile;
	}

	/**
	 * Exports table data to an external file. 
	 * 
	 * @return True if exports OK and false otherwise.
	 */
	private boolean exportTable()
	{
		String[] strings = ExportFrame.strings;
		String defaultPath = System.getProperty(strings[46]);
		String key = AppInfo.getKey();
		String fileName = strings[29];
		File fileSaved = chooseFile(Paths.get(defaultPath), fileName, strings[38]);
		if (fileSaved == null)
			return false;
		boolean okPressed = true;
		if (fileSaved.exists())
		{
			int dialogResult = JOptionPane.showConfirmDialog(this, strings[1], strings[32],
					JOptionPane.OK_CANCEL_OPTION);
			if (dialogResult != JOptionPane.OK_OPTION)
			{
				return false;
			}
			try
			{
				okPressed = fileSaved.delete();
			}
			catch (Exception exceptionFileNotFound)
			{
				okPressed = false;
			}
		}
		if (!okPressed)
		{
			JOptionPane.showMessageDialog(this, strings[35] + fileName + strings[36], strings[15],
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try
		{
			FileWriter fileWriter = new FileWriter(fileSaved, false);
			PrintWriter printWriter = new PrintWriter(fileWriter);
			String separator = "";

			int rowCount = m_exportTable.getRowCount();
			int columnCount = m_exportTable.getColumnCount();
			Object[] arrCheckedColumn = new Object[m_exportTable.getColumnCount()];
			Object[] arrCheckedRow = new Object[m_exportTable.getRowCount()];
			StringBuilder sbLine = new StringBuilder();
			for (int j = 0; j < columnCount; j++)
			{
				String cellValue = m_exportTable.getColumnName(j);

				sbLine.append(cellValue + separator);

			}

			printWriter.println(sbLine);

			for (int i = 0; i < rowCount; i++)
			{
				sbLine = new StringBuilder();
				for (int j = 0; j < columnCount; j++)
				{
					String cellValue = (String) m_exportTable.getValueAt(i, j);
					sbLine.append(cellValue + separator);

				}
				printWriter.println(sbLine);

			}
			printWriter.close();
			fileWriter.close();

			return true;
		}
		catch (IOException e)
		{
			Log.logger.debug(Log.getStackTrace(e));

		}
		return false;
	}


	/** Shows or hides an edition's column as its check box says. */
	static final class ColumnToggleListener implements ActionListener
	{
		private final ExportFrame frame;
		private final int column;

		ColumnToggleListener(ExportFrame frame, int column)
		{
			this.frame = frame;
			this.column = column;
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			frame.setColumnWidths(column, 70, 100);
		}
	}

	/** Closing the window closes it as the OK button does. */
	static final class WindowCloseListener extends java.awt.event.WindowAdapter
	{
		private final ExportFrame frame;

		WindowCloseListener(ExportFrame frame)
		{
			this.frame = frame;
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			frame.closeWindow();
		}
	}
}
