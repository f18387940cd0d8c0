/*
 * A reservation panel that builds an entry form listing entry names taken from the resource's
 * selection. buildEntryPanel looks up the entries, fills the shared ProjectDialogPanel with a
 * name-to-entry map, two type combo boxes, a path field and a checkbox, and places them in the
 * entry panel. The two nested listeners read that same shared state later: one copies the chosen
 * type into the path field, the other opens a path-editing dialog and registers it with the store.
 * buildTable adds nothing, so the entry form is the panel's only content.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class ListPanel extends ReservationFrame {
   /**
    * Owned by the caller and shared with the listeners; buildEntryPanel replaces its combo boxes,
    * path field and checkbox each time it runs.
    */
   final ProjectDialogPanel state;
   private static final String[] strings;

   static {
      // Decodes the string table, chunk by chunk, from two encoded parts
      String[] decoded = new String[17];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Sets the length of the first chunk; later lengths are read from the character that follows
      // each chunk.
      int chunkLength = 7;
      int position = -1;
      int seed = 106;
      boolean lastPart = false;
      while (dataLength > 0) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int key;
            switch (index % 7) {
               case 0:
                  key = 5;
                  break;
               case 1:
                  key = 40;
                  break;
               case 2:
                  key = 119;
                  break;
               case 3:
                  key = 28;
                  break;
               case 4:
                  key = 29;
                  break;
               case 5:
                  key = 64;
                  break;
               default:
                  key = 112;
                  break;
            }
            // The key repeats every seven characters; at index 2 the key is 119, so with seed 106
            // the mask is 106 ^ 119 = 29.
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (lastPart) {
            break;
         }
         // Moves on to the second part with its own first chunk length and seed; lastPart ends the
         // loop after it.
         data = "";
         dataLength = data.length();
         chunkLength = 16;
         position = -1;
         seed = 61;
         lastPart = true;
      }
      strings = decoded;
   }

   ListPanel(ProjectDialogPanel stateToSet, String name, MainFrame2 mainframe, Item3 resource) {
      super(name, mainframe, resource);
      this.state = stateToSet;
   }

   @Override
   protected void buildEntryPanel() {
      // Whether this is null decides both the order of the loop's bounds check and whether the
      // combo boxes are filled.
      ErrorReporter[] flags = ReservationFrame.getHooks();
      Selection selectedProperty = this.resource.getSelection();
      Item itemCollection = Formatter.find(selectedProperty);
      // If Formatter.find returns null there is no list, typesList stays null and both combo boxes
      // end up empty.
      List list = itemCollection != null ? itemCollection.getEntries() : null;
      String[] typesList = null;
      if(list != null) {
         typesList = new String[list.size()];
         int index = 0;
         // the guard flags decide whether the bounds check comes before the first entry
         boolean checkBounds = flags != null;

         while(true) {
            if(checkBounds) {
               if(index >= list.size()) {
                  break;
               }

               checkBounds = false;
            } else {
               // The cast requires every entry to be an Item2. With two entries of the same name,
               // both appear in typesList but the map keeps only the later one.
               Item2 entry = (Item2)list.get(index);
               typesList[index] = entry.getName();
               this.state.filesByName.put(entry.getName(), entry);
               ++index;
               checkBounds = true;
            }
         }
      }

      JLabel typeLabel = new JLabel(strings[8]);
      typeLabel.setVisible(true);
      typeLabel.setEnabled(true);
      this.entryPanel.add(typeLabel, strings[12]);
      if(typesList != null && typesList.length > 0) {
         this.state.typeCombo = new JComboBox(typesList);
      }

      // A null flags array gives an empty combo even when names were found, replacing the one
      // built just above.
      if(flags == null || typesList == null || typesList.length == 0) {
         this.state.typeCombo = new JComboBox();
      }

      this.state.typeCombo.setVisible(true);
      this.state.typeCombo.setEnabled(true);
      this.entryPanel.add(this.state.typeCombo, strings[4]);
      JButton typeButton = new JButton(strings[15]);
      typeButton.addActionListener(new TypeButtonListener(this));
      typeButton.setVisible(true);
      typeButton.setEnabled(true);
      this.entryPanel.add(typeButton, strings[9]);
      JLabel typeLabel2 = new JLabel(strings[6]);
      typeLabel2.setVisible(true);
      typeLabel2.setEnabled(true);
      this.entryPanel.add(typeLabel2, strings[5]);
      if(typesList != null && typesList.length > 0) {
         this.state.typeCombo2 = new JComboBox(typesList);
      }

      if(flags == null || typesList == null || typesList.length == 0) {
         this.state.typeCombo2 = new JComboBox();
      }

      this.state.typeCombo2.setVisible(true);
      this.state.typeCombo2.setEnabled(true);
      this.entryPanel.add(this.state.typeCombo2, strings[14]);
      JButton newPathButton = new JButton(strings[16]);
      newPathButton.addActionListener(new NewPathListener(this));
      newPathButton.setVisible(true);
      newPathButton.setEnabled(true);
      this.entryPanel.add(newPathButton, strings[13]);
      // The path row is row 2, and the checkbox goes on the row below it. Each constraint is built
      // by putting the row number between two table strings.
      AtomicInteger row = new AtomicInteger(2);
      JLabel pathLabel = new JLabel(strings[2]);
      this.entryPanel.add(pathLabel, strings[3] + row.get() + strings[1]);
      this.state.pathField = new JTextField();
      this.state.pathField.setText("");
      this.entryPanel.add(this.state.pathField, strings[0] + row.get() + strings[10]);
      this.state.pathField.setColumns(4);
      this.state.enabledBox = new JCheckBox(strings[7]);
      this.state.enabledBox.setSelected(false);
      this.entryPanel.add(this.state.enabledBox, strings[11] + (row.get() + 1) + strings[10]);
   }

   /**
    * Static accessor the nested listeners use to reach the shared state of the panel that created
    * them.
    */
   static ProjectDialogPanel getState(ListPanel listpanel) {
      return listpanel.state;
   }

   @Override
   protected void buildTable() {
   }

   /** Copies the chosen type into the path field. */
   static class TypeButtonListener implements ActionListener {
      private final ListPanel panel;

      TypeButtonListener(ListPanel panel) {
         this.panel = panel;
      }

      @Override
      public void actionPerformed(ActionEvent event) {
         // Reads the first combo box only; with nothing selected the path field is cleared.
         ProjectDialogPanel state = getState(panel);
         Object type = state.typeCombo.getSelectedItem();
         state.pathField.setText(type == null ? "" : type.toString());
      }
   }

   /** Opens the dialog of a new path. */
   static class NewPathListener implements ActionListener {
      private final ListPanel panel;

      NewPathListener(ListPanel panel) {
         this.panel = panel;
      }

      @Override
      public void actionPerformed(ActionEvent event) {
         // Uses the panel's title and context, and null as the third argument; the dialog is
         // registered with the store before it is shown.
         PathEditDialog dialog = new PathEditDialog(panel.getTitle(), panel.context, null);
         panel.store.addPathDialog(dialog);
         dialog.setVisible(true);
      }
   }
}
