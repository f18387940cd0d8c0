/*
 * Draws a table cell holding an ItemInfo as a centred 20-size icon with the item's tooltip and no
 * text, reusing one component for every cell. If the cast or the icon load fails, the error is
 * logged with a decoded prefix and the cell is left blank.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class ItemCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    final ItemListModel owner;

    ItemCellRenderer(ItemListModel model)
    {
        owner = model;
    }

    @Override public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // One component serves every cell, so the previous cell's icon and tooltip are cleared
        // first. A value that is not an ItemInfo fails the cast below and keeps neither.
        setIcon(null);
        setToolTipText(null);
        try
        {
            String tooltip = "";
            String path = "";
            String parentPath = "";
            tooltip = ((ItemInfo) value).getTooltip();
            path = ((ItemInfo) value).getIconName();

            this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            setToolTipText(tooltip);
            Icon icon = IconLoader.load(path, 20);
            this.setIcon(icon);
            this.setHorizontalAlignment(SwingConstants.CENTER);
        }
        catch (Exception e)
        {
            Log.logger.error(new StringBuilder(logPrefix).append(e.toString())
                    .toString());
        }

        // Passing an empty string sets no text but still applies the table's selection colours and
        // font; the icon set above is kept.
        super.getTableCellRendererComponent(table, "", isSelected, hasFocus,
                row, column);

        return this;
    }

    private static final String logPrefix;

    // Decodes the XOR-ed log prefix
    static
    {
        char ac[] = "".toCharArray();
        int k = 0;
        while (k < ac.length)
        {
            char c = '\0';
            switch (k % 7)
            {
            case 0:
                c = 'w';
                break;

            case 1:
                c = '\\';
                break;

            case 2:
                c = '4';
                break;

            case 3:
                c = 'h';
                break;

            case 4:
                c = ')';
                break;

            case 5:
                c = '+';
                break;

            default:
                c = 'r';
                break;
            }
            // Each char is XORed with 73 and a char chosen by position mod 7, e.g. with 73 ^ 119 =
            // 62 at position 0.
            ac[k] = (char) (ac[k] ^ (73 ^ c));
            k++;
        }

        logPrefix = new String(ac).intern();
    }
}
