/*
 * Turns a FileState or DocumentState cell value into a label with that state's text, tooltip and
 * 16-size icon. It builds a new JLabel on every call rather than reusing the renderer itself.
 * Values of any other type give an empty label. Constants without a case of their own are shown as
 * their enum's ERROR entry.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StateCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    @Override public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        int flags = Application.getFlags();

        String s = "";
        String t = "";
        String path = "";

        // A fresh label per call means nothing carries over between cells. isSelected and hasFocus
        // are never read, so the label is built the same way whether or not the row is selected.
        JLabel label = new JLabel();
        
        if (value instanceof FileState)
        {
            // A constant added to FileState without a case here renders as ERROR; ERROR itself
            // also reaches the default branch.
            switch ((FileState) value)
            {
                case UNDEFINED:
                {
                    s = FileState.UNDEFINED.getText();
                    t = FileState.UNDEFINED.getTooltip();
                    path = FileState.UNDEFINED.getIconName();
                    break;
                }
                case NEW:
                {
                    s = FileState.NEW.getText();
                    t = FileState.NEW.getTooltip();
                    path = FileState.NEW.getIconName();
                    break;
                }
                case UP_TO_DATE:
                {
                    s = FileState.UP_TO_DATE.getText();
                    t = FileState.UP_TO_DATE.getTooltip();
                    path = FileState.UP_TO_DATE.getIconName();
                    break;
                }
                case OUTDATED:
                {
                    s = FileState.OUTDATED.getText();
                    t = FileState.OUTDATED.getTooltip();
                    path = FileState.OUTDATED.getIconName();
                    break;
                }
                case IGNORED:
                {
                    s = FileState.IGNORED.getText();
                    t = FileState.IGNORED.getTooltip();
                    path = FileState.IGNORED.getIconName();
                    break;
                }
                case DELETED:
                {
                    s = FileState.DELETED.getText();
                    t = FileState.DELETED.getTooltip();
                    path = FileState.DELETED.getIconName();
                    break;
                }
                default:
                {
                    s = FileState.ERROR.getText();
                    t = FileState.ERROR.getTooltip();
                    path = FileState.ERROR.getIconName();
                    break;
                }
            }

            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            label.setText(s);
            label.setToolTipText(t);
            // The icon is loaded with an empty first argument and the icon name of the matched
            // state.
            label.setIcon(IconLoader.load("", path, 16));

        }

        // The two checks are independent, but a value can be an instance of only one of these
        // enums, so at most one block fills the label.
        if (value instanceof DocumentState)
        {
            // Document states follow the same mapping: unlisted constants, ERROR included, show as
            // ERROR.
            switch ((DocumentState) value)
            {
                case PENDING:
                {
                    s = DocumentState.PENDING.getText();
                    t = DocumentState.PENDING.getTooltip();
                    path = DocumentState.PENDING.getIconName();
                    break;
                }
                case REFUSED:
                {
                    s = DocumentState.REFUSED.getText();
                    t = DocumentState.REFUSED.getTooltip();
                    path = DocumentState.REFUSED.getIconName();
                    break;
                }
                case VALIDATED:
                {
                    s = DocumentState.VALIDATED.getText();
                    t = DocumentState.VALIDATED.getTooltip();
                    path = DocumentState.VALIDATED.getIconName();
                    break;
                }
                default:
                {
                    s = DocumentState.ERROR.getText();
                    t = DocumentState.ERROR.getTooltip();
                    path = DocumentState.ERROR.getIconName();
                    break;
                }
            }

            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            label.setText(s);
            label.setToolTipText(t);
            label.setIcon(IconLoader.load("", path, 16));

        }
        // A JLabel is not opaque by default, so the table's own background shows behind the
        // returned label.
        return label;
    }

}
