package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import javafx.stage.FileChooser.ExtensionFilter;

/** File dialogs: Swing file choosers, filtered by the JavaFX extension filters that the callers build. */
public final class FileDialogs {

	private FileDialogs() {
	}

	/** Asks for one file or folder to open in a folder; null where the user cancels. */
	public static File fileDialog(ChooserMode mode, File dir, Messages title) {
		FileDialogResult result = fileDialog(mode, dir, "", null, null, title);
		return result.isConfirmed() ? result.getFile() : null;
	}

	/** Asks for files in a folder, with a proposed name and filters; the parent may be null. */
	public static FileDialogResult fileDialog(ChooserMode mode, File dir, String name, List<ExtensionFilter> filters,
			Component parent, Messages title) {
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(String.valueOf(title));
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setMultiSelectionEnabled(mode == ChooserMode.OPEN_MULTIPLE);
		if (name != null && !name.isEmpty()) {
			chooser.setSelectedFile(new File(dir, name));
		}
		if (filters != null) {
			for (ExtensionFilter filter : filters) {
				String[] extensions = filter.getExtensions().stream()
						.map(pattern -> pattern.substring(pattern.lastIndexOf('.') + 1)).toArray(String[]::new);
				if (extensions.length > 0) {
					chooser.addChoosableFileFilter(new FileNameExtensionFilter(filter.getDescription(), extensions));
				}
			}
		}
		int answer = mode == ChooserMode.SAVE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (answer != JFileChooser.APPROVE_OPTION) {
			return new FileDialogResult(false);
		}
		return mode == ChooserMode.OPEN_MULTIPLE ? new FileDialogResult(true, chooser.getSelectedFiles())
				: new FileDialogResult(true, chooser.getSelectedFile());
	}
}
