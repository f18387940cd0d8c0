package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

public class IconTreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;
	private final static String[] lookupStrings = decodeStrings();
	private static final Icon closedIcon = (Icon)UIManager.get(lookupStrings[0]),
			openIcon = (Icon)UIManager.get(lookupStrings[3]);
	private Border labelBorder = BorderFactory.createEmptyBorder(-2, 0, 0, 0);
	JPanel panel;
	List<String> keys;
	String key;
	int width;
	int rowHeight = 16;
	JLabel textLabel;
	List<JLabel> iconLabels = new ArrayList<>();
	
	public IconTreeCellRenderer(List<String> keys, String key, int width, int rowHeight)
	{
		this.keys = keys;
		this.key = key;
		this.width = width;
		this.rowHeight = rowHeight;

		//BorderLayout
		panel = new JPanel(new BorderLayout());
		panel.setOpaque(true);

		//Add an empty panel
		JPanel iconPanel = new JPanel();
		iconPanel.setOpaque(false);

		//One icon label per key
		for (String iconKey : keys)
		{
			JLabel iconLabel = new JLabel(new ImageIcon());
			iconLabels.add(iconLabel);
			iconPanel.add(iconLabel);
		}
		panel.add(iconPanel, lookupStrings[1]);

		textLabel = new JLabel(" ");
		textLabel.setPreferredSize(new Dimension(width, 0));
		panel.add(textLabel, lookupStrings[2]);
	}

	@Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus )
    {
		setOpenIcon(openIcon);
		setClosedIcon(closedIcon);
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		MutableTreeTableNode node = (MutableTreeTableNode)value;
		TreeNodeData userObject = (TreeNodeData)node.getUserObject();
		int i = 0;
		for (JLabel iconLabel: iconLabels)
		{
			iconLabel.setVisible(false);
		}
		rowHeight = tree.getRowHeight();
		for (String key: keys)
		{
			JLabel iconLabel = iconLabels.get(i++);
			Object nameObject = null;
			boolean isKey = true;
			try
			{
				nameObject = userObject.getValue(key);
			}
			catch (Exception ex)
			{
				isKey = false;
			}
			Icon icon = null;
			if ((nameObject != null) && isKey)
			{
				icon = ((EntryInfo)userObject.getInfo()).getIcon(rowHeight - 5);
			}
			iconLabel.setVisible(icon != null);
			if (icon != null)
			{
				iconLabel.setBorder(labelBorder);
				iconLabel.setIcon(icon);
			}
		}
		panel.setOpaque(sel);
		panel.setBackground(getBackgroundSelectionColor());
		textLabel.setIcon(getIcon());
		textLabel.setForeground(getForeground());

		Object nameObject = null;
		try
		{
			nameObject = userObject.getValue(this.key);
		}
		catch (Exception ex)
		{
			Log.logger.debug(Log.getStackTrace(ex));
		}

		if (nameObject != null)
		{
			textLabel.setText(nameObject.toString());
		}
		
		return panel;
    }
	
	public void setRowHeight(int rh)
	{
		rowHeight = rh;
	}

	/** Decodes the string table from two blocks of length-prefixed, XOR-encoded chunks. */
	private static String[] decodeStrings()
	{
		String[] strings = new String[4];
		int count = decodeBlock("", '\u001a', 43, strings, 0);
		decodeBlock("", '\u0004', 111, strings, count);
		return strings;
	}

	private static int decodeBlock(String data, int firstLength, int key, String[] strings, int index)
	{
		int[] mask = {77, 42, 100, 55, 107, 35, 9};
		int start = 0;
		int length = firstLength;
		while (start < data.length())
		{
			char[] chars = data.substring(start, start + length).toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				chars[j] ^= key ^ mask[j % 7];
			}
			strings[index++] = new String(chars).intern();
			start += length;
			if (start >= data.length())
			{
				return index;
			}
			//The next character holds the length of the following chunk
			length = data.charAt(start);
			start++;
		}
		return index;
	}
}
