/*
 * One constant groups all SpecialTypes formats: resolve finds the format of a file type by equals,
 * and getExtensionFilters turns the formats' extensions into chooser filters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** The groups of file formats the program opens. */
public enum FileFormats {
	/** The model formats of the import. */
	GROUP;

	/** The format of a file type (an import format), or null where the program reads no such files. */
	public Object resolve(FileType type) {
		for (SpecialTypes format : SpecialTypes.values()) {
			// The first matching format wins; a null type matches none and gives null.
			if (format.getFileType().equals(type)) {
				return format;
			}
		}
		return null;
	}

	/** The filters of a chooser: all formats at once, then each one; all files too where asked. */
	public List<ExtensionFilter> getExtensionFilters(boolean allFiles, boolean saving) {
		List<ExtensionFilter> filters = new ArrayList<>();
		List<String> all = new ArrayList<>();
		for (SpecialTypes format : SpecialTypes.values()) {
			// Each pattern is "*" put in front of the type's extension; the first filter offers
			// all of them together, and the filter names come from Messages2.
			all.add("*" + format.getFileType().getExtension());
		}
		filters.add(new ExtensionFilter(Messages2.get("filter.models"), all));
		for (SpecialTypes format : SpecialTypes.values()) {
			filters.add(new ExtensionFilter(format.getName(), "*" + format.getFileType().getExtension()));
		}
		if (allFiles) {
			filters.add(new ExtensionFilter(Messages2.get("filter.all"), "*.*"));
		}
		return filters;
	}
}
