package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class MainWindow3 extends JFrame implements KeyHandler, MouseListener {
	
	private JPanel contentPanel;
	private Checks3 repository = null;
	private DateTimePickerDialog timeSpan;
	Callback callback = null;
	private Entry entry = null;
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable(){

			@Override
			public void run() {
				try {

					MainWindow3 window = new MainWindow3(null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}});
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		switch (e.getKeyCode())
		{
		case KeyEvent.VK_CONTROL:
			
			break;
		
		}
		return true;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
	
	}

	@Override
	public void mousePressed(MouseEvent e) {

		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
		
	}

	/**
	 * Create the frame.
	 */
	public MainWindow3(Checks3 r,
			Callback c) {

		setTitle(strings[9]);
		contentPanel = new JPanel();
		repository = r;
		callback = c;
		if (callback == null) return;

		JPanel entryPanel = new JPanel();
		
		contentPanel.setLayout(new MigLayout("", strings[13],
				strings[17]));		
		contentPanel.add(entryPanel, strings[11]);
		
		this.setContentPane(contentPanel);
		addWindowFocusListener(new FocusHandler4(this, repository));
		
		if (callback.getKind() == 1)
		{
			entry = (Entry) callback.getItem();
		}
		entryPanel.setLayout(new MigLayout("", strings[27],
				strings[3]));
		entryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[23], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        
        JLabel label = new JLabel(strings[12]);
        entryPanel.add(label, strings[29]);
        
        JTextField nameField = new JTextField();
        nameField.setText((entry != null) ? entry.getName() : "");
        nameField.setColumns(10);
        entryPanel.add(nameField, strings[2]);
        
        
        JLabel datesLabel = new JLabel(strings[32]);
        entryPanel.add(datesLabel, strings[35]);
        
        JButton btnTimeSpan = new JButton(strings[14]);
        btnTimeSpan.addActionListener(e -> timeSpan = 
        		new DateTimePickerDialog(2,
        				entry != null ? entry.getStartTime().getTime() :
        					new Date()));
        entryPanel.add(btnTimeSpan, strings[22]);
                
		JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, strings[10]);
		
		JButton btnOk = new JButton(strings[34]);
		btnOk.addActionListener(e -> {
        	String name = nameField.getText();
        	if (entry == null)
        	{
        		entry = new Entry();
        	}
        	entry.setName(name);
        	if (timeSpan != null) {
        		long length = entry.getEndTime().getTimeInMillis() - entry.getStartTime().getTimeInMillis();
        		entry.getStartTime().setTime(timeSpan.getSelectedDate());
        		entry.getEndTime().setTimeInMillis(entry.getStartTime().getTimeInMillis() + length);
        	}
        	
        	callback.onEntry(entry);
        	this.setVisible(false);
        });
		buttonPanel.setLayout(new MigLayout("", strings[30], 
				strings[15]));
		
		buttonPanel.add(btnOk, strings[0]);
		
		JButton btnCancel = new JButton(strings[5]);
		btnCancel.addActionListener(e -> this.setVisible(false));
		buttonPanel.add(btnCancel, strings[28]);	
		
		JButton btnHelp = ButtonFactory.createButton(null,
	    		strings[21], 
	    		strings[21],
	    		strings[21], 
	    		strings[21],
	    		strings[24],
	    		null,
	    		new ActionHandler(this, ""),
	    		new Messages(describe()),
	    		KeyEvent.VK_SPACE
	    		);
		btnHelp.setSelected(false);		
        buttonPanel.add(btnHelp, strings[6]);
		this.setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		this.setPreferredSize(new Dimension(400, 200));
		this.setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
		pack();

	}

	public String describe ()
	{
		String name = strings[33];
		String resource =  strings[36];
		String  s = resource + strings[18];  
		if (name != null) s += strings[8] + name + strings[1];
		s += strings[4];
		s += strings[31];
		s+= strings[20];
		s+= strings[19];
		s+= strings[25];
		s+= strings[26];
		s+= strings[16];
		s+= strings[7] ;
		return s;	
	}
	
	private static final String[] strings;

	// Decodes two blobs of length-prefixed chunks, each XORed with its own seed and a 7-entry key.
	static {
		String[] decoded = new String[37];
		int count = 0;
		String[] blobs = {"", ""};
		char[] firstLengths = {'\u0019', '\u000e'};
		int[] seeds = {1, 112};
		int[] keys = {87, 114, 85, 110, 6, 12, 79};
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
		strings = decoded;
	}

	/** The help button's action: shows the help text. */
	static class ActionHandler extends AbstractAction {

		private static final long serialVersionUID = 1L;
		private final MainWindow3 window;

		ActionHandler(MainWindow3 window, String name) {
			super(name);
			this.window = window;
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			JOptionPane.showMessageDialog(window, window.describe());
		}
	}
}
