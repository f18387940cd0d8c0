/*
 * Adapts PathChooserField to two calling styles: a context with settings, or a start path and a
 * default path as strings. The string style also sets the field's first value. The class adds
 * path-typed getters and setters over the field's text, and a static check that forwards to
 * validatePath.
 */
package unnamed;

import java.awt.Component;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The path field of the image and recording dialogs: a {@link PathChooserField} whose path is read and set as a
 * path. The first option is "must exist"; the callers' two further options have no use in the field. The title and
 * suffix are passed on as given. The settings dialog's field starts at a path, else at the default path.
 */
public class PathField extends PathChooserField {

	private static final long serialVersionUID = 1L;

	/**
	 * A field of a context and settings (either may be null); or, given texts, a field of the current settings that
	 * shows the start path, else the default path.
	 */
	public PathField(Component owner, Object contextOrStartPath, Object settingsOrDefaultPath, String title,
			String suffix, String tooltip, boolean mustExist, boolean option2, boolean option3) {
		// A first argument that is not an AppContext4 gets a new context. Settings come from the
		// second argument when it is a Settings, from the current settings when either argument is
		// a String, and are null otherwise.
		super(owner, contextOrStartPath instanceof AppContext4 context ? context : new AppContext4(),
				settingsOrDefaultPath instanceof Settings settings ? settings
						: contextOrStartPath instanceof String || settingsOrDefaultPath instanceof String ? Settings.current() : null,
				title, suffix, tooltip, mustExist);
		if (contextOrStartPath instanceof String || settingsOrDefaultPath instanceof String) {
			String start = contextOrStartPath instanceof String text ? text : "";
			// An empty or absent start path falls back to the default. A start of "" with default
			// "base" sets "base"; a null default becomes the text "null".
			setValue(!start.isEmpty() ? start : String.valueOf(settingsOrDefaultPath));
		}
	}

	/**
	 * Checks the path in a text field and shows the outcome on the label ({@link #validatePath}); the last option has
	 * no use in the check.
	 */
	public static Boolean checkPath(JTextField field, JLabel label, String relativePath, String appendedValue,
			boolean mustExist, boolean option) {
		return validatePath(field, label, relativePath, appendedValue, mustExist);
	}

	/** The path in the field as typed or chosen. */
	public Path getPath() {
		// Paths.get throws InvalidPathException for text the file system cannot parse; empty text
		// gives the empty path.
		return Paths.get(getText());
	}

	public void setPath(String path) {
		setValue(path);
	}

	public void setDescription(String description) {
		getTitleLabel().setText(description);
	}
}
