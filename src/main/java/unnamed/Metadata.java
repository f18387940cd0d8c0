package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Descriptive data of an item or a record: its title, label, type and further named values. */
public class Metadata {

	private final String title;
	private final String label;
	private final String type;
	private final Map<String, String> values = new LinkedHashMap<>();

	public Metadata(String title, String label, String type) {
		this.title = title;
		this.label = label;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public Map<String, String> getValues() {
		return values;
	}

	/** The metadata as text: one "name=value" line for each value. */
	public String toText() {
		return new TextBuilder().append(this).toText();
	}
}
