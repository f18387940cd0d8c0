package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scan window builds its file tree from the saved settings, then stops in FilterPanel2's layout, whose constraints
 * are hidden text (with the default filter fields, hidden too, it stops in FilterPanel2's field parser): the zoom
 * spinners and tool bar after it can't be reached.
 */
class MainWindow4Test {

	@Test
	void buildsTheFileTreeFromTheSavedSettingsUpToTheFilterPanel(@TempDir Path home) throws Exception {
		Path settings = Files.createDirectories(home.resolve("settings"));
		Files.writeString(settings.resolve("scan.properties"),
				"columns=name,size,path\ntreeOption=true\ntreeOptionValue=30\nfilter=name\nhidden=size,path\nwidth.name=150\n");
		System.setProperty(AppPaths.HOME_PROPERTY, home.toString());
		try {
			SwingUtilities.invokeAndWait(() -> {
				Stops.assertStopsAt("FilterPanel2.addCheckBoxes", assertThrows(IllegalArgumentException.class, () -> MainWindow4.show(new AppContext4())));
				List<JTable> tables = App.getTreeRegistry().getTables();
				JXTreeTable tree = (JXTreeTable) tables.get(tables.size() - 1);
				assertEquals(3, tree.getColumnCount(true));
				assertEquals(30, tree.getRowHeight());
				assertFalse(((TableColumnExt) tree.getColumns(true).get(1)).isVisible());
				assertFalse(((TableColumnExt) tree.getColumns(true).get(2)).isVisible());
				assertEquals(150, tree.getColumnExt(0).getPreferredWidth());
			});
		} finally {
			System.clearProperty(AppPaths.HOME_PROPERTY);
		}
	}
}
