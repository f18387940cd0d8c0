package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;

import geometry.Vector3;

/** Formats numbers for display in the program's locale; conversions between internal and shown values. */
public final class Converter {

	private static Locale locale = Locale.getDefault();
	private static Locale formatLocale = Locale.getDefault();

	private Converter() {
	}

	private static final List<java.util.function.Consumer<Locale>> LOCALE_LISTENERS = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Tells the listener of each change of the program's locale. */
	public static void addListener(java.util.function.Consumer<Locale> listener) {
		LOCALE_LISTENERS.add(listener);
	}

	public static void setLocale(Locale value) {
		locale = value;
		for (java.util.function.Consumer<Locale> listener : LOCALE_LISTENERS) {
			listener.accept(value);
		}
	}

	public static Locale getLocale() {
		return locale;
	}

	public static void setFormatLocale(Locale value) {
		formatLocale = value;
	}

	/** Switches texts and number formats to a locale. */
	public static void apply(Locale value) {
		setLocale(value);
		setFormatLocale(value);
	}

	public static String format(double value) {
		return NumberFormat.getNumberInstance(formatLocale).format(value);
	}

	public static Vector3 toVector3(double x, double y, double z) {
		return new Vector3(x, y, z);
	}

	private static final Map<String, List<Observer>> OBSERVERS = new HashMap<>();

	/** The text as a measure in the display unit of the kind: the chosen length unit, or degrees. */
	public static Measure<Double> parse(String text, UnitType type) {
		Unit unit = type == UnitType.LENGTH ? App.getInstance().getSelectedUnit() : Unit.DEGREE;
		return unit.parse(text, true);
	}

	/** Follows the display unit of a kind, by the kind's key. */
	public static synchronized void addObserver(Observer observer, String key) {
		OBSERVERS.computeIfAbsent(key, k -> new ArrayList<>()).add(observer);
	}

	static void notifyObservers(String key, Object value) {
		List<Observer> observers;
		synchronized (Converter.class) {
			observers = new ArrayList<>(OBSERVERS.getOrDefault(key, List.of()));
		}
		for (Observer observer : observers) {
			try {
				observer.update(null, value);
			} catch (RuntimeException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
	}
}
