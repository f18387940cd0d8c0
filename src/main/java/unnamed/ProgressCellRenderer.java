/*
 * Shows a progress bar for rows whose model column 0 holds an EventPayload, but only in the
 * columns the owner context lists. Each payload and column pair has its own bar in the owner's
 * registry, which is set to the payload's progress. Zero progress shows a decoded placeholder
 * text, and every other case falls back to a plain empty label.
 */
package unnamed;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProgressCellRenderer extends DefaultTableCellRenderer
{
    final RenderContext owner;

    public ProgressCellRenderer(RenderContext context)
    {
        owner = context;
    }

    @Override public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
    {
        ErrorReporter[] errors = EventPayload.getErrorReporters();
        String label = "";

        try
        {
            // View indices are mapped to model indices, so sorting and column moves still find the
            // right payload and column.
            if (table.getModel().getValueAt(table.convertRowIndexToModel(row), 0) instanceof EventPayload payload)
            {
                Iterator iter = owner.columns.iterator();
                while (iter.hasNext())
                {
                    Integer col = (Integer) iter.next();
                    if (col.intValue() != table.convertColumnIndexToModel(column))
                        continue;

                    // The key is the payload id followed by the model column, e.g. id 42 in column
                    // 3 gives "423".
                    String key = new StringBuilder(String.valueOf(payload
                            .getId())).append("").append(col).toString();
                    ProgressBar pb = owner.progressBars
                            .lookup(key);

                    int status = payload.getProgress();
                    if (status == 0)
                    {
                        label = placeholder;
                        // Scanning continues, so a later matching column entry could still return
                        // a bar; if none does, the placeholder is drawn.
                        continue;
                    }

                    // finished entries show no bar
                    if (status < 100)
                    {
                        // Any non-zero progress below 100, negatives included, sets the registered
                        // bar and returns it in place of this renderer.
                        pb.getBar().setValue(status);
                        return pb.getBar();
                    }
                }

            }
        }
        catch (Exception e)
        {
            // Errors are logged at debug level only, and the cell still renders with whatever
            // label was gathered so far.
            Log.logger.debug(Log.stackTraceOf(e));
        }

        super.getTableCellRendererComponent(table, label, isSelected,
                hasFocus, row, column);

        return this;
    }

    private static final String placeholder;

    // Decodes the XOR-ed placeholder text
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
                c = 'C';
                break;

            case 1:
                c = '.';
                break;

            case 2:
                c = '4';
                break;

            case 3:
                c = '&';
                break;

            case 4:
                c = '\025';
                break;

            case 5:
                c = '>';
                break;

            default:
                c = 'I';
                break;
            }
            // Each char's mask is 75 XOR a char chosen by position mod 7, e.g. 75 ^ 67 = 8 at
            // position 0.
            ac[k] = (char) (ac[k] ^ (75 ^ c));
            k++;
        }

        placeholder = new String(ac).intern();
    }
}
