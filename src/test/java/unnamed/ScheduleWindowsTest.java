/*
 * Checks the entry window, the item picker and the path dialog against one Checks3 repository and
 * a Callback named north. Each window is built and clicked on the event thread inside
 * invokeAndWait, so the assertions run right after the click's handlers finish. Components are
 * found by type and position in the content pane, so the button indexes are tied to each window's
 * layout. Two tests end where saving stops, and each checks what was already applied before the
 * stop.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ScheduleWindowsTest {

	/**
	 * With JUnit's default lifecycle each test method gets a new instance, so every test starts
	 * with its own repository and callback.
	 */
	private final Checks3 repository = new Checks3(new AppContext4());
	private final Callback callback = new Callback(repository, "north");

	@Test
	void entryWindowCreatesThenRenamesTheEntryOfItsCallback() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MainWindow3 window = new MainWindow3(repository, callback);
			Swing.nth(window.getContentPane(), JTextField.class, 0).setText("inspection");
			// Button 1 saves the name and hides the window; on a callback with no entries the save
			// creates its first entry.
			Swing.nth(window.getContentPane(), JButton.class, 1).doClick();
			assertFalse(window.isVisible());
			window.dispose();
			Entry entry = callback.getEntries().get(0);
			assertEquals("inspection", entry.getName());

			// A second window on the same callback shows the existing entry's name, and saving
			// there renames that entry instead of adding another.
			window = new MainWindow3(repository, callback);
			JTextField name = Swing.nth(window.getContentPane(), JTextField.class, 0);
			assertEquals("inspection", name.getText());
			name.setText("repair");
			Swing.nth(window.getContentPane(), JButton.class, 1).doClick();
			window.dispose();
			assertEquals(List.of(entry), callback.getEntries());
			assertEquals("repair", entry.getName());
		});
	}

	@Test
	void itemPickerAddsTheChosenSiblingAsReference() throws Exception {
		Item3 crane = callback.addItem(new Item3("1", "crane"));
		callback.addItem(new Item3("2", "lift"));
		Item3 truck = callback.addItem(new Item3("3", "truck"));
		// All three items share the category machines.
		for (Item3 item : callback.getItems()) {
			item.setCategory(new ItemGroup("machines"));
		}
		SwingUtilities.invokeAndWait(() -> {
			ItemPickerFrame frame = new ItemPickerFrame("", repository, crane);
			JComboBox<?> choice = Swing.nth(frame.getContentPane(), JComboBox.class, 0);
			// The picker lists the other two items of the category and leaves out crane itself.
			assertEquals(2, choice.getItemCount());
			choice.setSelectedItem("truck");
			// Button 1 adds the chosen item to the frame's list and table; button 2 commits the
			// list to crane.
			Swing.nth(frame.getContentPane(), JButton.class, 1).doClick();
			assertEquals(List.of(truck), frame.getEntries());
			assertEquals("truck", frame.tableModel.getValueAt(0, 1));
			Swing.nth(frame.getContentPane(), JButton.class, 2).doClick();
			frame.dispose();
		});
		// The link goes both ways: crane refers to truck, and truck lists crane as a referrer.
		assertEquals(List.of(truck), crane.getReferences());
		assertEquals(List.of(crane), truck.getReferrers());
	}

	@Test
	void pathDialogNumbersNewPathAndStepsAndAppliesTheOriginUntilTheHiddenModeName() throws Exception {
		AppHost.current().attach(repository);
		// With folder a already in the repository, the new path is labelled 2.
		repository.addFolder(new Folder(repository, "a", "", 0L, null));
		SwingUtilities.invokeAndWait(() -> {
			PathEditDialog dialog = new PathEditDialog("", null, null);
			assertEquals("2", dialog.path.getLabel());
			JButton addStep = Swing.nth(dialog.stepPanel.getParent(), JButton.class, 0);
			addStep.doClick();
			addStep.doClick();
			// After two added steps, the second row's number column shows 2.
			assertEquals("2", dialog.tableModel.getValueAt(1, 0));
			// a selected step shows its own offset, which the next added step takes
			Item2 placed = new Item2(dialog.path, repository);
			placed.setPosition(1f, 2f, 3f);
			dialog.setSelection(new Object[] { placed });
			// offsetFields[2] is z, 3.0 from the position (1, 2, 3).
			assertEquals("3.0", dialog.stepPanel.offsetFields[2].getText());
			try {
				// xField is private, so reflection is used to set the origin's x to 4.5.
				Field x = PathEditDialog.class.getDeclaredField("xField");
				x.setAccessible(true);
				((JTextField) x.get(dialog)).setText("4.5");
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			// the name of the path mode to set is hidden text, so saving stops there
			NullPointerException stop = assertThrows(NullPointerException.class, () -> dialog.okButton.doClick());
			Stops.assertStopsAt("PathEditDialog.applyEdits", stop);
			// The x origin reached the path's matrix before saving stopped.
			assertEquals(4.5f, dialog.path.getMatrix().m03);
			dialog.dispose();
		});
	}

	@Test
	void pathDialogListsAStepWithoutTiming() throws Exception {
		AppHost.current().attach(repository);
		Folder path = new Folder(repository, "p", "", 0L, null);
		Item2 step = new Item2(path, repository);
		// A step whose timing is null still gets a row in the table.
		step.setTiming(null);
		path.addSteps(List.of(step));
		SwingUtilities.invokeAndWait(() -> {
			PathEditDialog dialog = new PathEditDialog("", null, path);
			assertEquals(1, dialog.tableModel.getRowCount());
			dialog.dispose();
		});
	}
}
