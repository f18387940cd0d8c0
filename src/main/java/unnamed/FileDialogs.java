/*
 * Bridges JavaFX extension filters onto a Swing JFileChooser. The full fileDialog builds the
 * chooser, converts each filter to a Swing one and remembers the pair, shows a save or open dialog
 * according to the mode, and then maps the chosen Swing filter back. The shorter overloads fill in
 * defaults and reduce the result to one file or null.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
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
		return fileDialog(mode, dir, name, filters, null, parent, title);
	}

	/**
	 * Asks for files with the given filters only (no accept-all filter where filters are given), the initial one
	 * selected first; the result tells which filter was selected at the end.
	 */
	public static FileDialogResult fileDialog(ChooserMode mode, File dir, String name, List<ExtensionFilter> filters,
			ExtensionFilter initial, Component parent, Messages title) {
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(String.valueOf(title));
		// Files and folders are selectable whatever the mode.
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setMultiSelectionEnabled(mode == ChooserMode.OPEN_MULTIPLE);
		if (name != null && !name.isEmpty()) {
			// The proposed name is placed in the starting folder; a null folder leaves the name
			// relative to the working directory.
			chooser.setSelectedFile(new File(dir, name));
		}
		Map<FileFilter, ExtensionFilter> given = new HashMap<>();
		if (filters != null && !filters.isEmpty()) {
			chooser.setAcceptAllFileFilterUsed(false);
			for (ExtensionFilter filter : filters) {
				// Keeps the text after the last dot of each pattern: "*.txt" becomes "txt" and
				// "*.*" becomes "*".
				String[] extensions = filter.getExtensions().stream()
						.map(pattern -> pattern.substring(pattern.lastIndexOf('.') + 1)).toArray(String[]::new);
				// A filter without patterns is skipped. One that contains "*" becomes the
				// chooser's own accept-all filter, which is added back even though accept-all was
				// switched off above.
				if (extensions.length > 0) {
					FileFilter swingFilter = Arrays.asList(extensions).contains("*") ? chooser.getAcceptAllFileFilter()
							: new FileNameExtensionFilter(filter.getDescription(), extensions);
					chooser.addChoosableFileFilter(swingFilter);
					given.put(swingFilter, filter);
					// The initial filter is matched by description and pattern list rather than by
					// identity, so an equal filter built anew is still selected.
					if (initial != null && Objects.equals(initial.getDescription(), filter.getDescription())
							&& initial.getExtensions().equals(filter.getExtensions())) {
						chooser.setFileFilter(swingFilter);
					}
				}
			}
		}
		int answer = mode == ChooserMode.SAVE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (answer != JFileChooser.APPROVE_OPTION) {
			return new FileDialogResult(false);
		}
		// Only the multiple mode reads getSelectedFiles.
		FileDialogResult result = mode == ChooserMode.OPEN_MULTIPLE ? new FileDialogResult(true, chooser.getSelectedFiles())
				: new FileDialogResult(true, chooser.getSelectedFile());
		// A filter the caller didn't pass, such as the default accept-all when no filters were
		// given, maps to null.
		result.setFilter(given.get(chooser.getFileFilter()));
		return result;
	}

	/** Asks for a file to open with the filters; null where the user cancels. */
	public static ChooserResult show(ChooserMode mode, File dir, List<ExtensionFilter> filters) {
		FileDialogResult result = fileDialog(mode, dir, "", filters, null, null);
		return result.isConfirmed() ? new ChooserResult(true, result.getFile()) : null;
	}
}
