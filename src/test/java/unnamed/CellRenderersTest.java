/*
 * Tests the table cell renderers on the event thread. The state renderer shows a state's text and
 * tooltip. The status and progress renderers choose a progress bar or a label for a row after
 * mapping the view row through a sorter. The item renderer sets or clears its tooltip. Each test
 * builds its own model and JTable and calls getTableCellRendererComponent directly, without
 * painting.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class CellRenderersTest {

	/** A table sorted descending on column 1, so view rows run opposite to model rows. */
	private static JTable reversed(javax.swing.table.TableModel model) {
		JTable table = new JTable(model);
		table.setAutoCreateRowSorter(true);
		// Sorting descending on column 1, whose values are 1 and 2, puts model row 1 at view row
		// 0. A renderer that skips the view-to-model conversion would read the wrong row.
		table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(1, SortOrder.DESCENDING)));
		return table;
	}

	@Test
	void stateCellShowsTheStateOfItsValue() throws Exception {
		// invokeAndWait runs the block on the event thread and rethrows any failure wrapped, so a
		// failed assertion still fails the test.
		SwingUtilities.invokeAndWait(() -> {
			StateCellRenderer renderer = new StateCellRenderer();
			JTable table = new JTable(1, 1);
			JLabel file = (JLabel) renderer.getTableCellRendererComponent(table, FileState.OUTDATED, false, false, 0, 0);
			assertEquals(FileState.OUTDATED.getText(), file.getText());
			assertEquals(FileState.OUTDATED.getTooltip(), file.getToolTipText());
			JLabel doc = (JLabel) renderer.getTableCellRendererComponent(table, DocumentState.REFUSED, false, false, 0, 0);
			assertEquals(DocumentState.REFUSED.getText(), doc.getText());
			// A value that is neither a FileState nor a DocumentState gives empty text.
			JLabel other = (JLabel) renderer.getTableCellRendererComponent(table, "x", false, false, 0, 0);
			assertEquals("", other.getText());
		});
	}

	@Test
	void statusCellShowsTheBarOrTheStatusOfTheSortedRow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ItemListModel model = new ItemListModel(2);
			// Progress is set to 140 so that the bar check below shows it held at the bar's
			// maximum of 100.
			model.addRow("a", 1).setProgress(140);
			model.addRow("b", 2).setStatus(ItemStatus.FAILED);
			JTable table = reversed(model);
			StatusCellRenderer renderer = new StatusCellRenderer(model);
			// View row 0 is model row 1, the failed item. The renderer therefore returns itself as
			// a red label carrying the failure description.
			Component failed = renderer.getTableCellRendererComponent(table, null, false, false, 0, 0);
			assertSame(renderer, failed);
			assertEquals(ItemStatus.FAILED.getDescription(), renderer.getText());
			assertEquals(Color.RED, renderer.getForeground());
			// View row 1 is model row 0, the item still in progress. The renderer returns that
			// item's own bar, the same instance the model holds.
			JProgressBar bar = (JProgressBar) renderer.getTableCellRendererComponent(table, null, false, false, 1, 0);
			assertSame(model.getGuard(0).getProgressBar().getBar(), bar);
			assertEquals(100, bar.getValue());
		});
	}

	/**
	 * A minimal EventPayload whose run does nothing, because only its progress value is used.
	 */
	static class Job extends EventPayload {
		@Override
		protected void run() {
		}
	}

	@Test
	void progressCellShowsARunningJobsBarInItsProgressColumn() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Job running = new Job();
			running.setProgress(30);
			Job finished = new Job();
			finished.setProgress(100);
			// Column 0 holds the jobs, column 1 is the sort key, and column 2 is the progress
			// column the renderer draws.
			DefaultTableModel model = new DefaultTableModel(new Object[][] { { running, 1, 0 }, { finished, 2, 0 } }, new Object[] { "job", "n", "progress" });
			JTable table = reversed(model);
			RenderContext context = new RenderContext(2);
			ProgressCellRenderer renderer = new ProgressCellRenderer(context);
			// View row 1 maps to model row 0, the job at 30 percent, so the renderer returns a bar
			// with that value.
			JProgressBar bar = (JProgressBar) renderer.getTableCellRendererComponent(table, null, false, false, 1, 2);
			assertEquals(30, bar.getValue());
			// The finished job at 100 gets the renderer itself with empty text instead of a bar.
			assertSame(renderer, renderer.getTableCellRendererComponent(table, null, false, false, 0, 2));
			assertEquals("", renderer.getText());
			// Outside the progress column the renderer also returns itself.
			assertSame(renderer, renderer.getTableCellRendererComponent(table, null, false, false, 1, 1));
		});
	}

	@Test
	void itemCellShowsTheItemsTooltipAndForgetsItForAnotherValue() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ItemCellRenderer renderer = new ItemCellRenderer(new ItemListModel(1));
			JTable table = new JTable(1, 1);
			renderer.getTableCellRendererComponent(table, ItemInfo.PANO, false, false, 0, 0);
			assertEquals(ItemInfo.PANO.getTooltip(), renderer.getToolTipText());
			// The renderer instance is reused across calls, so a null value must clear the tooltip
			// the previous call left behind.
			renderer.getTableCellRendererComponent(table, null, false, false, 0, 0);
			assertNull(renderer.getToolTipText());
		});
	}
}
