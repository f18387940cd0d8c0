package unnamed;

import geometry.Vectorf;
import geometry.Vector3;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Vector32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ScenePanel extends JFrame implements KeyHandler, MouseListener {

	private JPanel mainPanel;
	private JTextField valueField;
	JTable table;
	Checks3 project = null;
	private DefaultTableModel tableModel;
	Callback viewport = null;

	
	private ArrayList<Selection> items = null;
	private Vectorf origin = new Vectorf();
	private double [] lastValues = new double[3];
	HashMap<String, Selection> itemsByName = new HashMap<String, Selection> ();
	private HashMap<String, PropertyMap> statesByName = new HashMap<String, PropertyMap> ();
	HashMap<String, Scene> tracksByName = new HashMap<String, Scene> ();
	private JTextField noteField;

	
	Scene currentTrack  =null;


	public Checks3 getProject(){
		return project;
	}
	
	public void setProject(Checks3 p){
		project = p;
	}

	public HashMap<String, Selection> getItemsByName() {
		return itemsByName;
	}

	public HashMap<String, Scene> getTracksByName() {
		return tracksByName;
	}

	public ArrayList<Scene> getTracks(){
		return project.getTracks();
	}
	
	public ArrayList<Scene> listTracks(){
		return project.getTracks();
	}
	
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppStarter());
	}
	

	public ScenePanel(Checks3 p, Scene track) {
		setTitle(labels[35]);
		project = p;
		this.currentTrack = track;
		if(this.currentTrack==null){
			String trackName = labels[51];
			this.currentTrack = new Scene(p, (listTracks()!=null?listTracks().size():0)+1, trackName+((listTracks()!=null?listTracks().size():0)+1));
			
		}
		
		this.setAlwaysOnTop(true);
	
		setBounds(100, 100, 450, 300);
		mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		setContentPane(mainPanel);
		mainPanel.setLayout(new MigLayout("", labels[0], labels[55]));

		
		this.addWindowFocusListener(new FocusRefresher(this, p));

		
		JPanel editPanel = new JPanel();
		mainPanel.add(editPanel, labels[39]);
		editPanel.setLayout(new MigLayout("", labels[24], labels[15]));
		
		
		items = null;
		
		if(project!=null)
			items = project.getObjects();
		
		editPanel.add(new JLabel(labels[29]), labels[52]);
		
		JTextField trackTitle = new JTextField();
		trackTitle.setText(this.currentTrack.getTitle());
		trackTitle.setColumns(10);
		editPanel.add(trackTitle, labels[54]);
		String [] itemNames = null;
		
		if(items!=null){
			itemNames = new String [items.size()];
			for(int i =0; i< items.size(); i++){
				Selection item = items.get(i);
				itemNames[i] = item.getName();
				itemsByName.put(item.getName(), item);
				statesByName.put(item.getName(), item.getStore());
			}
		}
		
		
		
		JComboBox comboBox = new JComboBox();
		if(itemNames!=null && itemNames.length>0)
			 comboBox = new JComboBox<String> (itemNames);
		final JComboBox itemCombo = comboBox;
		
		comboBox.addActionListener(
			    (ActionEvent e) -> { 
					String itemName = (String)itemCombo.getSelectedItem();
					Selection item = itemsByName.get(itemName);

					
					if ((item instanceof ColorCapableTarget)) {
						
						lastValues = computeEulerAngles(item, origin);
					}
					else {
						Matrix42 m = item.getMatrix();
				
				    	
				    	origin.set(m.m03, m.m13, m.m23);
				    	Matrix4 m4 = new Matrix4(m);
				    	
				    	lastValues = Arrays2.eulerAngles(m4);
					}
			    }
			);
		editPanel.add(new JLabel(labels[14]), labels[25]);
		editPanel.add(comboBox, labels[53]);
		
		JButton addPropertyMapButton = new JButton(labels[13]);
		addPropertyMapButton.addActionListener(
			    (ActionEvent e) -> { 
					String itemName =  (String)(itemCombo.getSelectedItem());
					Selection item = itemsByName.get(itemName);

					PropertyMap p2 = new PropertyMap();
					
					
					if ((item instanceof Item)) {

						BaseItem node = project.getEditor().getNode(item);
						project.getEditor().remove((Shape)item);
						
						if (project.getEditor().getSelected() == null) {
							if (node != null)
								project.getEditor().attach((Item)item, node, null);
					        return;
					      }
						
						project.getEditor().attach((Item)item, project.getEditor().getSelected(), null);
					}
					else if ((item instanceof ColorCapableTarget)) {
						p2.put(labels[47], item);
						if(project.getEditor().getSelected()!=null)
							project.getEditor().attach((ColorCapableTarget)item, project.getEditor().getSelected());
				
					}
			    }
			);	
		
		editPanel.add(addPropertyMapButton, labels[56]);
		
		JButton identifyItemButton = new JButton(labels[38]);
		identifyItemButton.addActionListener(
			    (ActionEvent e) -> {showItemInfo(itemCombo);}
			);	
		
		editPanel.add(identifyItemButton, labels[46]);
		
		editPanel.add(new JLabel(labels[58]), labels[44]);
		
		
		
		
		JComboBox comboBoxAxis = new JComboBox<String>(new String [] {"", "", ""});
		editPanel.add(comboBoxAxis, labels[26]);
		
		editPanel.add(new JLabel(labels[2]), labels[27]);
		
		valueField = new JTextField();
		editPanel.add(valueField, labels[16]);
		valueField.setColumns(10);
		valueField.setText("");
		
		JComboBox comboBoxInterval = new JComboBox(IntervalUnit.values());
		editPanel.add(comboBoxInterval, labels[49]);
		
		
		editPanel.add(new JLabel(labels[4]), labels[31]);
		noteField = new JTextField();
		editPanel.add(noteField, labels[41]);
		noteField.setColumns(10);
		
		JButton setValuesButton = new JButton(labels[40]);

				setValuesButton.addActionListener(new ActionListener() {
	        
	        @Override public void actionPerformed(ActionEvent e) { 
				int count = tableModel.getRowCount();
				
				String itemName = (String)itemCombo.getSelectedItem();
				Selection selection = itemsByName.get(itemName);
				Selection cselection = null;
				
		    	double angles [] = new double[3];
		    	
		    	Vectorf position = new Vectorf();
		    
				
				double [] values = angles;
				
				
				if ((selection instanceof ColorCapableTarget)) {
					cselection = (ColorCapableTarget)selection;

					values = computeEulerAngles(cselection, position);
				}
				else {
					Matrix42 m = selection.getMatrix();
			
			    	
			    	position.set(m.m03, m.m13, m.m23);
			    	Matrix4 m4 = new Matrix4(m);
			    	
			    	values = Arrays2.eulerAngles(m4);
				}
		    	
				
				double value = Double.parseDouble(valueField.getText());
				IntervalUnit intervalUnit = (IntervalUnit)comboBoxInterval.getSelectedItem();
				long interval = (long) IntervalUnit.convert(value, intervalUnit);
				String note = noteField.getText();
				String axis = (String) comboBoxAxis.getSelectedItem();
				float val = 0f;

		    	if (axis.equalsIgnoreCase("")) {
		    		val = (float)((float)values[0] - lastValues[0]);
		    	}
		    	
		    	else if (axis.equalsIgnoreCase("")) {
		    		val = (float)((float)values[1] - lastValues[1]);
		    	}
		    	
		    	else if (axis.equalsIgnoreCase("")) {
		    		val = (float)((float)values[2] - lastValues[2]);
		    	}

		    	
		    	Vectorf offset = new Vectorf();
		    	offset.set(position.x-origin.x, position.y-origin.y, position.z-origin.z);
		    	

				SampleRecord point = new SampleRecord(count, currentTrack, offset.x, offset.y, offset.z, val, axis, interval, note);
				currentTrack.addRecord(point);
	        	Object [] newRow = {count, new Double(point.getPosition().x), new Double(point.getPosition().y), new Double(point.getPosition().z), new Double(val*180f/Math.PI), axis, Formatter.format(interval), note};
	        	tableModel.addRow(newRow);
	        	
	        	origin.set(position);
	        	lastValues = values;
	        }
	      });

		editPanel.add(setValuesButton, labels[43]);
		
    	JScrollPane scrollPanel = new JScrollPane();
    	mainPanel.add(scrollPanel, labels[8]);

    	Object [] colName = new Object [] {labels[33], labels[37], labels[48], labels[36], labels[17], labels[57], labels[11], labels[32]};
    	
    	tableModel = new RecordTableModel(this, null, colName);

    	
        if(currentTrack.getRecords().size()>0){
        	for(SampleRecord point: currentTrack.getRecords()) {

        		double x 	= point.getPosition().x;
        		double y 	= point.getPosition().y;
        		double z 	= point.getPosition().z;
        		double angle 	= point.getAngle();
        		
        		String axis		   = point.getName();
        		long time = point.getTime();
        		String note = point.getNote();
        		
        		Object [] newRow = {point.getIndex(), new Double(x), new Double(y), new Double(z), new Double(angle*180f/Math.PI), axis, Formatter.format(time), note};
            	tableModel.addRow(newRow);
        	}
        }
        
        table = new RecordTable(this, tableModel );
    	scrollPanel.setViewportView(table);
    	table.addMouseListener(new RowClickHandler2(this));
		
    	JPanel selectionPanel = new JPanel();
		mainPanel.add(selectionPanel, labels[9]);
		
		JButton btnOk = new JButton(labels[50]);


		btnOk.addActionListener(new ActionListener() {

			 
			public void actionPerformed(java.awt.event.ActionEvent e){
				
				currentTrack.setTitle(trackTitle.getText());
				currentTrack.finish();
				
				if(track == null){
					if(listTracks() !=null){
						p.addTrack(currentTrack);
					}
						
				}
				else
					project.updateTrack(currentTrack);
				
				
				resetTransforms();
				setVisible(false);
				
			}
		});
		
		
		selectionPanel.setLayout(new MigLayout("", labels[22], labels[19]));
		selectionPanel.add(btnOk, labels[18]);

		
		JButton btnCancel = new JButton(labels[42]);

		btnCancel.addActionListener(new ActionListener() {

			 
			public void actionPerformed(java.awt.event.ActionEvent e){
				
				resetTransforms();
				
				setVisible(false);
				
			}
		});
		
		
		selectionPanel.add(btnCancel, labels[1]);
	
		
		
		if(Log.current()==null)
		EntryTableFrame.setKeys(new int[2]);
	}
	
	private double[] computeEulerAngles(Selection item, Vectorf p) {
    	Matrix42 rotation = ((ColorCapableTarget)item).getRotation();
    	
    	Matrix42 m = item.getWorldMatrix();
    	p.set(m.m03, m.m13, m.m23);
    
    	return Arrays2.eulerAngles(new Matrix4(rotation));
    	
	}

	private void showItemInfo(JComboBox comboBox){
		String itemName = (String)comboBox.getSelectedItem();
		Selection selection = itemsByName.get(itemName);
		selection.getPosition(new Vector32());
		double [] angles = null;
		
    	Vectorf p = new Vectorf();
		
		if ((selection instanceof ColorCapableTarget)) {
	    	angles = computeEulerAngles(selection, p);
		}
		else {
			Matrix42 m = selection.getWorldMatrix();
	    	p.set(m.m03, m.m13, m.m23);
	    	angles = Arrays2.eulerAngles(new Matrix4(m));
		}

    	Vector3 pivot = Converter.toVector3(p.x, p.y, p.z);

		JFrame transformWindow = new JFrame(labels[12]);
		
		transformWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		

		transformWindow.getContentPane().setLayout(new MigLayout("", labels[20], labels[28]));
		
		JPanel posPanel =  new JPanel();
		posPanel.setLayout(new MigLayout("", labels[20], labels[7]));
		posPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[12], TitledBorder.CENTER, TitledBorder.TOP, null, null));


		
		transformWindow.getContentPane().add(posPanel, labels[45]);

		

		posPanel.add(new JLabel(labels[23]), labels[45]);

		JTextField posX = new JTextField();
		posX.setText((Formatter.format(pivot.x))+"");
		posX.setColumns(10);
		posPanel.add(posX, labels[5]);
		
		JTextField posY = new JTextField();
		posY.setText((Formatter.format(pivot.y))+"");
		posY.setColumns(10);
		posPanel.add(posY, labels[10]);
		
		JTextField posZ = new JTextField();
		posZ.setText((Formatter.format(pivot.z))+"");
		posZ.setColumns(10);
		posPanel.add(posZ, labels[34]);
		

		posPanel.add(new JLabel(labels[30]), labels[6]);
		
		JTextField angleX = new JTextField();
		angleX.setText((Formatter.format(angles[0]*180f/Math.PI))+"");
		angleX.setColumns(10);
		posPanel.add(angleX, labels[59]);
		
		JTextField angleY = new JTextField();
		angleY.setText((Formatter.format(angles[1]*180f/Math.PI))+"");
		angleY.setColumns(10);
		posPanel.add(angleY, labels[21]);
		
		JTextField angleZ = new JTextField();
		angleZ.setText((Formatter.format(angles[2]*180f/Math.PI))+"");
		angleZ.setColumns(10);
		posPanel.add(angleZ, labels[3]);


		transformWindow.pack();
		transformWindow.setVisible(true);
	}

	private void resetTransforms() {
		Selection selection = null;
		
		for(int i =0; i<items.size(); i++){
			selection = items.get(i);
			PropertyMap state = statesByName.get(selection.getName());
			Matrix4 advance = new Matrix4();
			advance.setIdentity();
			selection.apply(advance, state, true, true, true, true);
		}
	}


		

	@Override
	public boolean handleKey(KeyEvent e) {
		switch (e.getKeyCode()) {
	    case KeyEvent.VK_CONTROL:
	      return true;
	      
	    default: 
	    	return true;
	    }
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
	
	private static final String [] labels;

	// Decodes the label table from its encoded form
	static {
		String[] table = new String[60];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0006';
		int offset = -1;
		outer: while (dataLength > 0) {
			int key = 114;
			offset++;
			String part = data.substring(offset, offset + partLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									table[count++] = value;
									if ((offset += partLength) < dataLength) {
										partLength = data.charAt(offset);
										break;
									}
									break outer;
								default:
									table[count++] = value;
									if ((offset += partLength) < dataLength) {
										partLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									partLength = '\b';
									offset = -1;
									break;
							}
							key = 50;
							offset++;
							part = data.substring(offset, offset + partLength);
							mode = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int position = index;
					while (true) {
						char c = chars[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 20;
								break;
							case 1:
								mask = 86;
								break;
							case 2:
								mask = 49;
								break;
							case 3:
								mask = 111;
								break;
							case 4:
								mask = 7;
								break;
							case 5:
								mask = 21;
								break;
							default:
								mask = 96;
								break;
						}
						chars[position] = (char) (c ^ (key ^ mask));
						index++;
						if (key != 0) {
							checkEnd = 1;
							break;
						}
						position = key;
					}
				}
			}
		}
		labels = table;
	}

	/** Starts the window on a new, empty project. */
	static class AppStarter implements Runnable {

		@Override
		public void run() {
			new ScenePanel(new Checks3(), null).setVisible(true);
		}
	}
}
