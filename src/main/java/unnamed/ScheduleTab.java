package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Matrix4;
import net.miginfocom.swing.MigLayout;

public class ScheduleTab extends ReservationFrame {

	public ScheduleTab(String name, MainFrame2 mainFrame, Item3 resource)
	{
		super(name, mainFrame, resource);
		
		detailsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				strings4[15], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		entryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				strings4[21], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		build();

	}

	@Override
	protected Object[] createColumnNames() {
		return new Object[] {strings4[10], strings4[17], strings4[13], strings4[14],
				strings4[4], strings4[0]};
	}

	@Override
	protected void loadRows() {
		if (this.resource.getBookings().size() > 0)
		{
			for (TimeRecord ldr : this.resource.getBookings())
			{
				Object[] o = new Object[6];
				o[0] = ldr.getName(); o[1] = ldr.getNote(); o[2] = ldr.getSource().toString();
				o[3] = Formatter.formatStatus(ldr.getStatus());
				Date d = new Date(ldr.getStartMillis());
				o[4] = DateFormatter.format(d, strings4[2]);
				o[5] = DateFormatter.format(new Date(ldr.getEndMillis()), strings4[19]);
			
				tableModel.addRow(o);
			}
		}
	}	
	

	@Override
	protected void buildEntryPanel()
	{
		final Matrix4 matrix = this.resource.getGeometry().getMatrix();
		AtomicInteger y = new AtomicInteger(5);
		EditorPanel editor = Formatter.createEditor(entryPanel, strings4[20], 
					strings4[6], 
					matrix, y);
		editor.reset();
		editor.setEditable(true);
		editor.setShowTime(true);
		
		JPanel timeSpanPanel = new JPanel();
		timeSpanPanel.setLayout(new MigLayout("", strings4[9],
				strings4[23]));
		
		JLabel timeLabel = new JLabel(strings4[26]);
		this.entryPanel.add(timeLabel, strings4[7] + y + strings4[11]);
	    timeLabel.setToolTipText(getHelpText());	   
	    flagCheckBox  = new JCheckBox(strings4[5], true);
	    entryPanel.add(flagCheckBox, strings4[1] + y + strings4[25]);
	    flagCheckBox.addActionListener(new CheckBoxListener(this, timeSpanPanel, y));
	    
        JButton btnSetStartTime = new JButton(strings4[16]);
        btnSetStartTime.addActionListener(e -> startPicker.setVisible(true));
        timeSpanPanel.add(btnSetStartTime, strings4[3]);
        
        JButton btnSetEndTime = new JButton(strings4[22]);
        btnSetEndTime.addActionListener(e -> endPicker.setVisible(true));
        timeSpanPanel.add(btnSetEndTime, strings4[18]);
	    
        JButton btnBook = new JButton(strings4[8]);
        btnBook.addActionListener(e -> {   			
      	   String name = editor.nameField.getText();
      	   boolean spanFlag = flagCheckBox.isSelected();
      	   Date startDate = startPicker.getSelectedDate();
      	   Date endDate = endPicker.getSelectedDate();
      	   Matrix4 mtx = editor.matrix;
      	   TimeRecord ldr = new TimeRecord(resource.getBookings().size()+1 + "", name,
      			   mtx,
      			   resource.getCurrentTime().getTimeInMillis(),
      			   spanFlag, 
      			   startDate.getTime(),
      			   endDate.getTime()
      			   );
      	   resource.getBookings().add(ldr);
      	   Object[] a = new Object[6];
      	   a[0] = ldr.getName(); a[1] = ldr.getNote(); a[2] = ldr.getSource().toString();
      	   a[3] = Formatter.formatStatus(ldr.getStatus());
      	   Date d = new Date(ldr.getStartMillis());
      	   a[4] = DateFormatter.format(d, strings4[19]);
      	   a[5] = DateFormatter.format(new Date(ldr.getEndMillis()), strings4[19]);
      	   tableModel.addRow(a);    			
         });		
         y.set(y.get() + 2);
        this.entryPanel.add(btnBook, strings4[24] + y + strings4[12] + y + strings4[25]);
	}
	
	private static final String[] strings4;

	// Decodes two blobs of length-prefixed chunks, each XORed with its own seed and a 7-entry key.
	static {
		String[] decoded = new String[27];
		int count = 0;
		String[] blobs = {"", ""};
		char[] firstLengths = {'\r', '\u0006'};
		int[] seeds = {66, 111};
		int[] keys = {29, 109, 25, 60, 89, 92, 4};
		for (int b = 0; b < blobs.length; b++)
		{
			String blob = blobs[b];
			int chunkLength = firstLengths[b];
			int pos = -1;
			while (!blob.isEmpty())
			{
				pos++;
				char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do
				{
					chars[j] = (char) (chars[j] ^ (seeds[b] ^ keys[j % 7]));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				if ((pos += chunkLength) >= blob.length()) break;
				chunkLength = blob.charAt(pos);
			}
		}
		strings4 = decoded;
	}
	


	/** Shows the start and end buttons at row y of the entry panel while the span box is checked. */
	static class CheckBoxListener extends ReservationFrame.CheckBoxToggler {

		CheckBoxListener(ScheduleTab tab, JPanel timeSpanPanel, AtomicInteger y) {
			super(tab, timeSpanPanel, () -> "cell 0 " + (y.get() + 1) + " 2 1");
		}
	}
}
