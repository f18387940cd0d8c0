package unnamed;

import java.awt.Component;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The path field of the image and recording dialogs: a {@link PathChooserField} whose path is read and set as a
 * path. The first option is "must exist"; the callers' two further options have no use in the field. A missing
 * title or suffix counts as none.
 */
public class PathField extends PathChooserField {

	private static final long serialVersionUID = 1L;

	public PathField(Component owner, AppContext4 context, Settings settings, String title, String suffix,
			String tooltip, boolean mustExist, boolean option2, boolean option3) {
		super(owner, context != null ? context : new AppContext4(), settings, title == null ? "" : title,
				suffix == null ? "" : suffix, tooltip, mustExist);
	}

	/** The path in the field as typed or chosen. */
	public Path getPath() {
		return Paths.get(getText());
	}

	public void setPath(String path) {
		setValue(path);
	}

	public void setDescription(String description) {
		getTitleLabel().setText(description);
	}
}
