/*
 * Holds the current locale and its resource bundle as shared static state, guarded by the class
 * lock, and answers every text lookup from them. setLocale, or init with the platform default,
 * must run before any bundle text can be found. Until then, and whenever no bundle exists, lookups
 * return the key unchanged.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's one text lookup, in the current locale: the text of a key from the "messages" bundle
 * where the classpath holds one, else the key itself. {@link Messages} and {@link Localizer} use it.
 */
public final class Messages2 {

	private static final String BUNDLE = "messages";
	private static Locale locale = Locale.getDefault();
	private static ResourceBundle bundle;

	private Messages2() {
	}

	public static void init() {
		setLocale(Locale.getDefault());
	}

	public static synchronized void setLocale(Locale newLocale) {
		locale = newLocale == null ? Locale.getDefault() : newLocale;
		try {
			bundle = ResourceBundle.getBundle(BUNDLE, locale);
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	public static synchronized Locale getLocale() {
		return locale;
	}

	/** The text of a key, or the key where no text is found. */
	public static synchronized String get(String key) {
		if (key != null && bundle != null && bundle.containsKey(key)) {
			return bundle.getString(key);
		}
		return key;
	}

	/** The text of a key with its arguments filled in. */
	public static String get(String key, Object... arguments) {
		String text = get(key);
		// Without arguments the text comes back raw: it is not run through MessageFormat, so its
		// quotes and braces stay as written.
		if (text == null || arguments == null || arguments.length == 0) {
			return text;
		}
		// For example, the text "Count {0}" with the argument 5 gives "Count 5", and numbers are
		// formatted for the current locale.
		return new MessageFormat(text, getLocale()).format(arguments);
	}

	public static String getMessage(String key) {
		return get(key);
	}

	public static String getString(String key) {
		return get(key);
	}

	public static String lookup(String key) {
		return get(key);
	}

	public static Locale currentLocale() {
		return getLocale();
	}
}
