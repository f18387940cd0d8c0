/*
 * Runs a file chooser for a subclass and remembers the choice. chooseFiles passes the subclass's
 * mode, folder, extension filters, initial filter, owner and title to FileDialogs.fileDialog. On a
 * confirmed result it writes the chosen filter and the first file's folder back through the
 * subclass's setters, so the next call opens where the last one left off. The chosen files stay in
 * a list the dialog owns, which each confirmed call replaces.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;
import javax.swing.JDialog;

/**
 * A dialog about files that the user chooses first: a Swing chooser, filtered by the subclass's JavaFX extension
 * filters, in the mode, folder, initial filter and title the subclass gives; the folder and filter of the choice are
 * handed back to it.
 */
public abstract class ChooserDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Only a confirmed chooseFiles refills this list, so a cancelled call leaves the earlier
	 * choice in place; getSelectedFiles hands out this live list itself.
	 */
	private final List<File> selectedFiles = new ArrayList<>();
	protected final AppContext4 context;

	protected ChooserDialog(java.awt.Window owner, AppContext4 context) {
		super(owner);
		this.context = context;
	}

	/** Lets the user choose, the initial filter selected first; false where the user cancels. */
	public boolean chooseFiles() {
		FileDialogResult result = FileDialogs.fileDialog(getSelectionMode(), getInitialDirectory(), "", getExtensionFilters(),
				getInitialFilter(), getOwner(), getChooserTitle());
		if (!result.isConfirmed()) {
			return false;
		}
		// The filter is stored before the files are looked at, so even a confirmed result with no
		// files updates it.
		setInitialFilter(result.getFilter());
		selectedFiles.clear();
		selectedFiles.addAll(java.util.Arrays.asList(result.getFiles()));
		// The folder comes from the first file only; with an empty result the subclass keeps its
		// old folder.
		if (!selectedFiles.isEmpty()) {
			setInitialDirectory(selectedFiles.get(0).getParentFile());
		}
		return true;
	}

	public List<File> getSelectedFiles() {
		return selectedFiles;
	}

	public abstract List<ExtensionFilter> getExtensionFilters();

	public abstract ChooserMode getSelectionMode();

	public abstract File getInitialDirectory();

	public abstract boolean setInitialDirectory(File folder);

	public abstract ExtensionFilter getInitialFilter();

	protected abstract boolean setInitialFilter(ExtensionFilter filter);

	protected abstract Messages getChooserTitle();
}
