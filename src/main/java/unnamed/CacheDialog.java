/*
 * A modal utility dialog that lists cache entries in a table and runs a command for each entry the
 * user has ticked. The constructor builds the whole layout and fills the table through TableModel.
 * The Export button calls exportSelected, which gathers the targets of ticked rows and hands them
 * to openEach, and openEach calls CommandRunner once per target with the shared Settings and
 * controller. Every show and hide goes through the overridden setVisible, so the controller is
 * told each time the dialog opens or closes.
 */
package unnamed;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class CacheDialog extends JDialog implements Refreshable {
   private static final long serialVersionUID = 2627537664082565699L;
   /**
    * Notified by setVisible on every show and hide, and also handed to the table model and to
    * CommandRunner.
    */
   private AppContext4 controller = null;
   private final JPanel contentPanel = new JPanel();
   static Defaults helper;
   /**
    * Passed unchanged to CommandRunner for every exported target.
    */
   private Settings context;
   /**
    * Set to true only at the end of a constructor run that threw nothing; if building fails
    * partway it stays false.
    */
   private boolean initialized = false;
   private boolean busy = false;
   /**
    * Holds this same dialog; toggleVisible and showRelativeTo act through it, and exportSelected
    * passes it as the parent window for the commands.
    */
   private JDialog dialog;
   private JTable table;
   private JPanel tablePanel;
   private JPanel buttonPanel;
   private JButton exportButton;
   private TableModel tableModel;
   ActionListener escapeAction = this::onEscape;
   private final ButtonGroup buttonGroup = new ButtonGroup();
   private JLabel label;
   /**
    * Filled once by the static block below; the entries serve as layout constraints, message keys,
    * the font name and the icon arguments.
    */
   private static final String[] strings;

   static {
      // Decodes the string table, chunk by chunk, from two encoded parts
      String[] decoded = new String[21];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Sets the length of the first chunk; every later length is read from the character that
      // follows each chunk.
      int chunkLength = 27;
      int position = -1;
      // The seed is XORed with the per-position key, so each of the two parts is decoded with its
      // own mask.
      int seed = 10;
      boolean lastPart = false;
      while (dataLength > 0) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int key;
            switch (index % 7) {
               case 0:
                  key = 15;
                  break;
               case 1:
                  key = 74;
                  break;
               case 2:
                  key = 26;
                  break;
               case 3:
                  key = 56;
                  break;
               case 4:
                  key = 6;
                  break;
               case 5:
                  key = 114;
                  break;
               default:
                  key = 12;
                  break;
            }
            // The key repeats every seven characters, so index 8 uses the index 1 key, 74; with
            // seed 10 the mask is 10 ^ 74 = 64.
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         // position now points at the length character of the next chunk, and the position++ at
         // the top of the loop steps past it.
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (lastPart) {
            break;
         }
         // Switches to the second part, with a new first chunk length and seed; lastPart makes the
         // loop stop once this part runs out.
         data = "";
         dataLength = data.length();
         chunkLength = 13;
         position = -1;
         seed = 48;
         lastPart = true;
      }
      strings = decoded;
      // Created once per class load and shared by every instance through the static field.
      helper = new Defaults();
   }

   public TableModel getTableModel() {
      return this.tableModel;
   }

   public CacheDialog(Window parent, AppContext4 controller, Settings settings) {
      super(parent, ModalityType.APPLICATION_MODAL);
      // TOOLKIT_EXCLUDE means other modal dialogs do not block this window, even though it is
      // modal itself.
      this.setModalExclusionType(ModalExclusionType.TOOLKIT_EXCLUDE);
      this.setTitle(Messages2.get(strings[6]));
      this.controller = controller;

      try {
         this.context = settings;
         this.dialog = this;
         KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
         // Escape anywhere in the window runs onEscape, then close, then setVisible(false), so the
         // controller is told about the close as well.
         this.rootPane.registerKeyboardAction(this.escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
         this.setType(Type.UTILITY);
         this.setSize(800, 486);
         this.getContentPane().setLayout(new MigLayout(strings[16], strings[3], strings[13]));
         this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
         this.getContentPane().add(this.contentPanel, strings[2]);
         this.contentPanel.setLayout(new MigLayout(strings[14], strings[13], strings[10]));
         this.label = new JLabel(Messages2.get(strings[11]));
         this.contentPanel.add(this.label, strings[12]);
         this.tablePanel = new JPanel();
         this.tablePanel.setBounds(0, 115, 584, 326);
         this.contentPanel.add(this.tablePanel, strings[5]);
         this.tablePanel.setLayout(new MigLayout(strings[14], strings[17], strings[15]));
         JScrollPane scrollPane = new JScrollPane();
         this.tablePanel.add(scrollPane, strings[19]);
         this.tableModel = new TableModel(this.controller);
         // Together with Log.logDuration, measures how long createTable takes and logs the time
         // under a translated label.
         long startTime = 0L;
         startTime += Log.currentTime();
         this.tableModel.createTable();
         this.table = this.tableModel.table;
         scrollPane.setViewportView(this.table);
         Log.logDuration(Messages2.get(strings[9]), startTime);
         // These columns are hidden only after createTable has built the table, because hideColumn
         // works on the table that now exists.
         this.tableModel.hideColumn(ColumnId.keyColumn.index());
         this.tableModel.hideColumn(ColumnId.idColumn.index());
         this.tableModel.hideColumn(ColumnId.partageColumn.index());
         this.tableModel.hideColumn(ColumnId.projectNameColumn.index());
         this.tableModel.hideColumn(ColumnId.originUserColumn.index());
         this.tableModel.hideColumn(ColumnId.originDateColumn.index());
         this.table.getColumnModel().getColumn(ColumnId.etatColumn.index()).setMinWidth(50);
         this.table.getColumnModel().getColumn(ColumnId.selectedColumn.index()).setPreferredWidth(20);
         // The user can sort the view, but exportSelected walks the model rows, so the order of
         // exported targets follows the model, not the sort.
         this.table.setAutoCreateRowSorter(true);
         this.buttonPanel = new JPanel();
         this.tablePanel.add(this.buttonPanel, strings[0]);
         this.buttonPanel.setLayout(new MigLayout(strings[14], strings[7], strings[13]));
         this.exportButton = new JButton(Messages2.get(strings[8]));
         this.exportButton.addActionListener(this::exportSelected);
         this.exportButton.setFont(new Font(strings[1], Font.BOLD, 11));
         this.exportButton.setIcon(IconLoader.load(strings[20], strings[4], 16));
         this.exportButton.setFocusPainted(false);
         this.buttonPanel.add(this.exportButton, strings[18]);
         this.initialized = true;
         this.pulse();
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
      }

   }

   public void toggleVisible(JFrame frame, boolean visible) {
      // If the dialog is visible it is hidden; it is shown again next to the frame only when the
      // state flag is 0, so a nonzero flag makes the call a plain hide.
      int state = RuntimeFlags.state();
      if(this.dialog.isVisible()) {
         this.dialog.setVisible(false);
         if(state != 0) {
            return;
         }
      }

      this.showRelativeTo(frame);
   }

   public void showRelativeTo(JFrame frame) {
      this.dialog.setLocationRelativeTo(frame);
      this.dialog.setVisible(true);
      this.dialog.toFront();
   }

   private void pulse() {
      this.busy = true;
      this.busy = false;
   }

   public void close() {
      this.setVisible(false);
   }

   public void cancel() {
      this.setVisible(false);
   }

   @Override
   public void setVisible(boolean visible) {
      // On show the controller hears dialogOpened, and with a nonzero mode flag it hears
      // dialogClosed right after; on hide it hears only dialogClosed. The notice always comes
      // before the Swing call.
      int mode = RuntimeFlags.mode();
      if(visible) {
         this.controller.dialogOpened();
         if(mode != 0) {
            this.controller.dialogClosed();
         }
      } else {
         this.controller.dialogClosed();
      }

      super.setVisible(visible);
   }

   /**
    * Runs CommandRunner once per target, in list order, with this dialog's settings and
    * controller.
    */
   public void openEach(Window parent, List<ColorCapableTarget> list) {
      int mode = RuntimeFlags.mode();
      int index = 0;
      // the mode flag decides whether the bounds check comes before the first entry
      boolean checkBounds = mode == 0;

      while(true) {
         if(checkBounds) {
            if(index >= list.size()) {
               return;
            }

            checkBounds = false;
            continue;
         }

         ColorCapableTarget t = list.get(index);
         CommandRunner.run(parent, t, this.context, this.controller);
         ++index;
         checkBounds = true;
      }

   }

   @Override
   public void refresh(Event event) {
      // Ignores the event and reloads the whole table model.
      this.tableModel.reload();
   }

   private void onEscape(ActionEvent actionEvent) {
      this.close();
   }

   private void exportSelected(ActionEvent actionEvent) {
      int state = RuntimeFlags.state();
      // Raw list filled with the targets of ticked rows; it is only passed on when it holds at
      // least one.
      ArrayList finalSelectedItemList = new ArrayList();
      int row = 0;
      // the state flag decides whether the bounds check comes before the first row
      boolean checkBounds = state != 0;

      while(true) {
         if(checkBounds) {
            if(row >= this.tableModel.getModel().getRowCount()) {
               if(finalSelectedItemList.size() > 0) {
                  this.openEach(this.dialog, finalSelectedItemList);
               }

               return;
            }

            checkBounds = false;
            continue;
         }

         // Whether a row is ticked is read from the model row, and its target is fetched by the
         // same row index, so rows hidden or reordered by the sorter are still covered.
         if(this.tableModel.getModel().getRow(row).isSelected()) {
            finalSelectedItemList.add(this.tableModel.getTarget(row));
         }

         ++row;
         checkBounds = true;
      }

   }

}
