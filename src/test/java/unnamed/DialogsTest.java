/*
 * Builds the image-save, cache, path-chooser and recording dialogs and drives them. GUI work goes
 * through onEdt, which runs a job with SwingUtilities.invokeAndWait and rethrows the job's
 * exception on the test thread. That lets assertThrows check the exact exception type and stack.
 * The cache test fills the context's cached targets by hand and checks the files its command
 * writes into the temp folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The image, cache, path and recording dialogs, built in the real display. */
class DialogsTest {

	/**
	 * JUnit gives each test a new empty folder; the image test relies on it still being empty
	 * after the click.
	 */
	@TempDir
	Path folder;

	@Test
	void imageSaveDialogsPathFieldStopsAtItsHiddenTitle() throws Exception {
		MainWindow owner = new MainWindow();
		BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB);
		ImageSaveDialog dialog = onEdt(() -> new ImageSaveDialog(owner, image, new AppContext4()));
		PathField field = Swing.all(dialog, PathField.class).get(0);
		// the field's construction stops (and logs) where it checks its hidden title, before it makes its text field
		assertTrue(Swing.all(field, JTextField.class).isEmpty());
		JButton ok = dialog.getRootPane().getDefaultButton();
		// The click runs inside onEdt, so the NullPointerException reaches the test thread as its
		// own type rather than wrapped.
		Stops.assertStopsAt("PathChooserField.getText < PathField.getPath < ImageSaveDialog.<init>",
				assertThrows(NullPointerException.class, () -> onEdt(() -> {
			ok.doClick();
			return null;
		})));
		assertEquals(0, folder.toFile().list().length);
	}

	@Test
	void cacheDialogRunsTheCommandOnTheSelectedEntries() throws Exception {
		// The home property points at the temp folder, which is where the cache command's target
		// files are then found.
		System.setProperty(AppPaths.HOME_PROPERTY, folder.toString());
		AppContext4 context = new AppContext4();
		// the program caches the targets its store loads, but the store stops at its hidden table and column names;
		// the dialog is run from behind that stop
		DbConnection db = new DbConnection(folder);
		// The store returns nothing here, so the cache starts empty and the three targets below
		// are added by hand.
		assertNull(SchemaRecordStore.load(db, "targets", 1));
		db.close();
		assertTrue(context.getCachedTargets().isEmpty());
		// Ids 1 to 3, named "target 1" to "target 3".
		for (long id = 1; id <= 3; id++) {
			ColorCapableTarget target = new ColorCapableTarget();
			target.setId(id);
			target.setName("target " + id);
			context.getCachedTargets().add(target);
		}
		CacheDialog dialog = onEdt(() -> new CacheDialog(null, context, null));
		assertEquals(3, dialog.getTableModel().getModel().getRowCount());
		onEdt(() -> {
			// Selects only row 1, the second target with id 2. The command therefore writes
			// target-2.txt and no file for target 1.
			dialog.getTableModel().getModel().setValueAt(true, 1, ColumnId.selectedColumn.index());
			// Skips arrow buttons, such as those of scroll bars and combo boxes, and clicks the
			// first real button.
			Swing.all(dialog, JButton.class).stream().filter(b -> !(b instanceof BasicArrowButton)).findFirst().get()
					.doClick();
			return null;
		});
		assertTrue(Files.readString(folder.resolve("target-2.txt")).contains("name=target 2"));
		assertFalse(Files.exists(folder.resolve("target-1.txt")));
		context.getCachedTargets().remove(0);
		// After the first target is removed, refresh rebuilds the table from the context's list,
		// so three rows become two.
		dialog.refresh(new Event(this));
		assertEquals(2, dialog.getTableModel().getModel().getRowCount());
	}

	@Test
	void pathChooserFieldChecksThePathAndTellsItsListeners() throws Exception {
		PathChooserField field = onEdt(() -> new PathChooserField(null, new AppContext4(), new Settings(), "title",
				"/cache", "tip", true));
		List<Event> events = new ArrayList<>();
		field.addPathListener(events::add);
		onEdt(() -> {
			field.setValue(folder.toString());
			return null;
		});
		// An existing folder is accepted with the "/cache" suffix appended, and each listener gets
		// one event.
		assertEquals(folder + "/cache", field.getValue());
		assertEquals(1, events.size());
		onEdt(() -> {
			field.setValue(folder.resolve("missing").toString());
			return null;
		});
		// A missing folder clears the value and turns the text red.
		assertEquals("", field.getValue());
		JTextField text = Swing.all(field, JTextField.class).get(0);
		assertEquals(Color.RED, text.getForeground());
		String missing = folder.resolve("new.txt").toString();
		JTextField other = new JTextField(missing);
		assertFalse(PathChooserField.validatePath(other, new JLabel(), missing, ".txt", false), "writable, missing");
		assertEquals(ColorPalette.warning, other.getForeground());
	}

	@Test
	void pathChooserFieldChecksAPlainFileNameInTheWorkingFolder() throws Exception {
		PathChooserField field = onEdt(() -> new PathChooserField(null, new AppContext4(), new Settings(), "title", "",
				"tip", false));
		JTextField text = Swing.all(field, JTextField.class).get(0);
		onEdt(() -> {
			// nanoTime makes the name almost surely absent from the working folder, so the
			// missing-file case is reached.
			text.setText("missing-" + System.nanoTime() + ".txt");
			// The listeners are called directly with a made-up key release, so the check runs
			// within this event-thread job.
			for (KeyListener listener : text.getKeyListeners()) {
				listener.keyReleased(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 't'));
			}
			return null;
		});
		assertEquals(ColorPalette.warning, text.getForeground(), "writable, missing");
		// The tooltip repeats the checked text.
		assertEquals(text.getText(), text.getToolTipText());
	}

	@Test
	void recordingStopsAtItsHiddenFileNameAndTheRecorderRecordsFromTheInputDevice() throws Exception {
		// the dialog's default file name is hidden text, so building it stops there
		Stops.assertStopsAt("RecordingDialog.<init>", assertThrows(NullPointerException.class, () -> new RecordingDialog(null)));
		AudioDevice device = AppContext.getInstance().getDevices().get(0);
		CountDownLatch finished = new CountDownLatch(1);
		// The latch is released once progress reports 100 percent, which the test awaits after
		// stopping.
		Recorder recorder = new Recorder(device, percent -> {
			if (percent >= 100) {
				finished.countDown();
			}
		});
		Path file = folder.resolve("take.wav");
		assertTrue(recorder.start(file));
		assertFalse(recorder.start(file), "one recording at a time");
		// About 300 ms of input is recorded before stopping.
		Thread.sleep(300);
		assertTrue(recorder.stop());
		assertFalse(recorder.stop());
		assertTrue(finished.await(5, TimeUnit.SECONDS));
		// Reading the frame count back from the written WAV file shows that sound data reached the
		// file.
		assertTrue(AudioSystem.getAudioInputStream(file.toFile()).getFrameLength() > 1000);
	}

	interface Job<T> {
		T run() throws Exception;
	}

	static <T> T onEdt(Job<T> job) throws Exception {
		// A lambda cannot assign a local variable, so this one-element list carries the job's
		// result or its exception out of the event thread.
		List<Object> result = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(job.run());
			} catch (Exception e) {
				// Catching here keeps invokeAndWait from wrapping the exception in
				// InvocationTargetException; it is rethrown below as its own type.
				result.add(e);
			}
		});
		if (result.get(0) instanceof Exception) {
			throw (Exception) result.get(0);
		}
		// An ArrayList holds null, so a job that returns null, as the click jobs do, yields null
		// here.
		@SuppressWarnings("unchecked")
		T value = (T) result.get(0);
		return value;
	}
}
