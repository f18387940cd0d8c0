package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import geometry.Vector3;

/** Conversions between internal and shown values. */
public final class Converter {

	private Converter() {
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
