package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads the settings files (one {@code key=value} line each) and parses the numbers they hold. */
public final class NumberParser {

	private NumberParser() {
	}

	/**
	 * Puts the entries of a settings file into the map, the values as texts; later lines override earlier ones.
	 * Blank lines and lines starting with # are skipped. Returns the last line read, or null.
	 */
	public static String load(File file, PropertyMap map) {
		String last = null;
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String text = line.trim();
				if (text.isEmpty() || text.startsWith("#")) {
					continue;
				}
				int separator = text.indexOf('=');
				if (separator < 0) {
					throw new IllegalArgumentException(file + ": no '=' in line: " + line);
				}
				map.put(text.substring(0, separator).trim(), text.substring(separator + 1).trim());
				last = line;
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(file + ": " + e.getMessage(), e);
		}
		return last;
	}

	/** A whole number where the text is one, else a double. */
	public static Number parse(String text) {
		String value = text.trim();
		try {
			return Long.valueOf(value);
		} catch (NumberFormatException e) {
			return Double.valueOf(value);
		}
	}

	/** The number in the text, which must lie within [min, max]. */
	public static Number parseInRange(String text, Number min, Number max) {
		Number value = parse(text);
		if (value.doubleValue() < min.doubleValue() || value.doubleValue() > max.doubleValue()) {
			throw new NumberFormatException(value + " is not within " + min + " and " + max);
		}
		return value;
	}
}
