package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class StringListDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private List<String> items;
	
	public StringListDialog(JFrame parent, AppInfo t, String... items) {
		this(parent, t, Arrays.asList(items));
	}

	public StringListDialog(JFrame parent, AppInfo t, List<String> items) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		ErrorReporters.get();
		this.items = items;
		initialize(t);
		if (ErrorReporter.getInstance() == null) {
			ErrorReporters.set(new ErrorReporter[1]);
		}
	}

	/**
	 * Create the dialog.
	 */
	private void initialize(AppInfo t) {
		ErrorReporter[] reporters = ErrorReporters.get();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(strings[10]);
		getContentPane().setLayout(new MigLayout("", strings[3], strings[9]));
		setResizable(false);
		if (getParent() != null) {
			setBounds(getParent().getX(), getParent().getY(), 356, 356);
			setMaximumSize(new Dimension(getParent().getWidth()/2,getParent().getHeight()/2));
		}
		if (getParent() == null || reporters == null) {
			setBounds(100, 100, 356, 356);
			setMaximumSize(new Dimension(512, 512));
		}
		
		JScrollPane scroller = createItemsPane(t);
		
		getContentPane().add(scroller, strings[7]);
		{
			JButton btnOk = new JButton(strings[4]);
			btnOk.addActionListener(al -> {
				dispose();
			});
			getContentPane().add(btnOk, strings[0]);
		}
		pack();
	}

	private JScrollPane createItemsPane(AppInfo t) {
		JPanel itemsPane = new JPanel();
		ErrorReporter[] reporters = ErrorReporters.get();
		
		StringBuilder rows = new StringBuilder();
		rows.append(strings[6]);
		int row = 0;
		if (reporters == null) {
			rows.append(strings[1]);
			row++;
		}
		for (;row < items.size();row++) {
			rows.append(strings[1]);
		}
		
		itemsPane.setLayout(new MigLayout("", strings[2], rows.toString()));
		
		// Add a row and a separator for each item
		int i=0;
		Iterator<String> iterator = items.iterator();
		if (iterator.hasNext()) {
			do {
				String item = iterator.next();
				ItemRow itemRow = new ItemRow(t.getEntry(item));
				itemsPane.add(itemRow, String.format(strings[8], i));
				
				i++;
				itemsPane.add(new JSeparator(), String.format(strings[5], i));
				
				i++;
			} while (iterator.hasNext());
		}
		
		JScrollPane p = new JScrollPane(itemsPane);
		p.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		p.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		if (getParent() != null) {
			p.setMaximumSize(new Dimension(getParent().getWidth(), getParent().getHeight()/2));
		}
		if (getParent() == null || reporters == null) {
			p.setMaximumSize(new Dimension(356, 356));
		}
		return p;
	}

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[11];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\b';
		int index = -1;
		int key = 94;
		boolean lastBlob = false;
		while (blobLength > 0) {
			index++;
			char[] chars = blob.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 86;
					break;
				case 4:
					mask = 124;
					break;
				case 5:
					mask = 35;
					break;
				default:
					mask = 79;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < blobLength) {
				chunkLength = blob.charAt(index);
			} else if (lastBlob) {
				break;
			} else {
				blob = "";
				blobLength = "".length();
				chunkLength = '\u0004';
				index = -1;
				key = 30;
				lastBlob = true;
			}
		}
		strings = decoded;
	}
}
