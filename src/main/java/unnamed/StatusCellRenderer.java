/*
 * Draws a row's status from the guard that the owner model holds for that model row. A positive
 * value becomes a progress bar capped at 100. Zero or a negative value indexes a shared status
 * table, and the matching entry's description is shown as text. Statuses other than READY are
 * drawn in red, and failures are logged with a decoded prefix.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StatusCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

	final ItemListModel owner;

    public StatusCellRenderer(ItemListModel itemListModel)
    {
        owner = itemListModel;
    }

    @Override public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
    {
        String label = "";

        try
        {
            // positive values are a progress percentage, others index a status
            GuardRegistry guard = owner.getGuard(table.convertRowIndexToModel(row));
            ProgressBar pb = guard.getProgressBar();
            int status = guard.getProgress();
            // setForeground records the colour that the super call below applies to unselected
            // cells. Resetting it to black stops red from one row leaking into the next, since one
            // renderer serves all rows.
            setForeground(Color.BLACK);

            if (status > 0)
            {
                // Values above 100 are clamped, so 150 shows as a full bar.
                if (status > 100) status = 100;
                pb.getBar().setValue(status);
                return pb.getBar();
            }

            // The status is negated to index the table, e.g. -2 reads entry 2 and 0 reads entry 0.
            // A value past the table's end throws, and the catch below leaves an empty label.
            if (status <= 0 && GuardRegistry.statuses[-status] != null)
            {
                label = GuardRegistry.statuses[-status].getDescription();
                if (GuardRegistry.statuses[-status] != ItemStatus.READY)
                    setForeground(Color.RED);
            }
        }
        catch (Exception e)
        {
            Log.logger.error(new StringBuilder(logPrefix).append(e.toString())
                    .toString());
        }

        super.getTableCellRendererComponent(table, label, isSelected,
                hasFocus, row, column);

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
                c = 'R';
                break;

            case 1:
                c = 'O';
                break;

            case 2:
                c = '\033';
                break;

            case 3:
                c = '>';
                break;

            case 4:
                c = '`';
                break;

            case 5:
                c = 'S';
                break;

            default:
                c = '\013';
                break;
            }
            // Each char's mask is 15 XOR a char chosen by position mod 7, e.g. 15 ^ 82 = 93 at
            // position 0.
            ac[k] = (char) (ac[k] ^ (15 ^ c));
            k++;
        }

        logPrefix = new String(ac).intern();
    }
}
