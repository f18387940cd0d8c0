package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The publication data is saved; the compile stops at hidden text, and closing its question cancels it; a compiled
 * project is published to a folder. */
class PublishDialogTest {

	/** Answers the message boxes in turn and approves the folder chooser with the given folder. */
	private static Thread answer(Deque<Integer> answers, File folder) {
		Thread thread = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					SwingUtilities.invokeAndWait(() -> {
						for (Window window : Window.getWindows()) {
							if (window instanceof JDialog dialog && window.isShowing() && !(window instanceof PublishDialog)) {
								try {
									JOptionPane pane = Swing.nth(dialog.getContentPane(), JOptionPane.class, 0);
									pane.setValue(answers.poll());
								} catch (IndexOutOfBoundsException notAPane) {
									JFileChooser chooser = Swing.nth(dialog.getContentPane(), JFileChooser.class, 0);
									chooser.setSelectedFile(folder);
									chooser.approveSelection();
								}
							}
						}
					});
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	@Test
	void saveCompileAndPublish() throws Exception {
		Path home = StartFixture.newHome();
		App.setSession(new Session());
		Path resource = Files.writeString(Files.createTempFile("scene", ".xml"), "<scene/>");
		Project project = new Project();
		project.getResources().add(resource);
		project.setDemoMode(DemoMode.DEMO_HQ_FLATTEN);
		AppContext.getInstance().setCurrentProject(project);
		PublishDialog[] dialog = new PublishDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new PublishDialog(null, project));
		boolean[] confirmed = { false };

		// edit the title and save: the project takes it, is written and the dialog answers true
		SwingUtilities.invokeLater(() -> confirmed[0] = dialog[0].showModal());
		SwingUtilities.invokeAndWait(() -> Swing.nth(dialog[0].getContentPane(), JTextField.class, 0).setText("Tower"));
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> Swing.nth(dialog[0].getContentPane(), JButton.class, 2).doClick());
		SwingUtilities.invokeAndWait(() -> dialog[0].setVisible(false));
		Thread.sleep(200);
		assertTrue(confirmed[0]);
		assertEquals("Tower", project.getTitle());
		Properties saved = new Properties();
		saved.load(Files.newBufferedReader(AppContext.getInstance().getExportPath().resolveSibling("project.properties")));
		assertEquals("Tower", saved.getProperty("title"));

		// publish in design: after the confirmation the compile needs the high-quality demo mode, which can't be
		// selected here (the mode list's labels are hidden text, so no entry is selected): it stops, nothing is exported
		Deque<Integer> answers = new ArrayDeque<>(java.util.List.of(JOptionPane.OK_OPTION));
		File target = Files.createDirectories(home.resolve("out")).toFile();
		Thread answering = answer(answers, target);
		PublishDialog[] compiled = new PublishDialog[1];
		try {
			SwingUtilities.invokeAndWait(() -> Swing.nth(dialog[0].getContentPane(), JButton.class, 3).doClick());
			assertTrue(answers.isEmpty());
			assertEquals(ProjectState.DESIGN, project.getState());
			assertFalse(Files.exists(AppContext.getInstance().getExportPath()));

			// a compiled project (its resources exported) is published: the export is copied to the chosen folder,
			// under the project's title
			assertEquals(TaskResult.SUCCESS, AppContext.getInstance().exportResources(null).get());
			project.setState(ProjectState.COMPILED);
			project.beginChanges();
			answers.add(JOptionPane.NO_OPTION);
			SwingUtilities.invokeAndWait(() -> compiled[0] = new PublishDialog(null, project));
			SwingUtilities.invokeAndWait(() -> Swing.nth(compiled[0].getContentPane(), JButton.class, 3).doClick());
			assertEquals(ProjectState.PUBLISHED, project.getState());
			assertEquals("<scene/>", Files.readString(target.toPath().resolve("Tower").resolve(resource.getFileName())));
			assertEquals(target.toPath().resolve("Tower"), project.getPublishPath());
			assertTrue(answers.isEmpty());
		} finally {
			answering.interrupt();
			SwingUtilities.invokeAndWait(() -> {
				dialog[0].dispose();
				if (compiled[0] != null) {
					compiled[0].dispose();
				}
			});
		}
	}

	@Test
	void closingTheCompileConfirmationCancels() throws Exception {
		StartFixture.newHome();
		App.setSession(new Session());
		Project project = new Project();
		project.setDemoMode(DemoMode.DEMO_HQ_FLATTEN);
		AppContext.getInstance().setCurrentProject(project);
		PublishDialog[] dialog = new PublishDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new PublishDialog(null, project));
		Deque<Integer> answers = new ArrayDeque<>(java.util.List.of(JOptionPane.CLOSED_OPTION));
		Thread answering = answer(answers, null);
		try {
			// closing the question goes no further than Cancel: the demo mode is not touched, nothing is left to save
			SwingUtilities.invokeAndWait(() -> Swing.nth(dialog[0].getContentPane(), JButton.class, 3).doClick());
			assertTrue(answers.isEmpty());
			assertFalse(Swing.nth(dialog[0].getContentPane(), JButton.class, 2).isEnabled());
		} finally {
			answering.interrupt();
			SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
		}
	}
}
