/*
 * Keeps the process-wide locale state and two listener registries, and builds the import and
 * export transforms. setLocale stores the locale and tells each locale listener in registration
 * order; apply also sets the number-format locale. Unit observers are kept per key and called by
 * notifyObservers from a snapshot taken under the class lock, so they run outside that lock, and
 * when one fails it is logged while the rest still run.
 */
package unnamed;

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

	/**
	 * Copy-on-write, so setLocale walks a snapshot and a listener can add listeners while it runs.
	 */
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

	/**
	 * Sets only the format locale; the setLocale listeners aren't told.
	 */
	public static void setFormatLocale(Locale value) {
		formatLocale = value;
	}

	/** Switches texts and number formats to a locale. */
	public static void apply(Locale value) {
		setLocale(value);
		setFormatLocale(value);
	}

	public static Vector3 toVector3(double x, double y, double z) {
		return new Vector3(x, y, z);
	}

	private static final Map<String, List<Observer>> OBSERVERS = new HashMap<>();

	/** The text as a measure in the display unit of the kind: the chosen length unit, or degrees. */
	public static Measure<Double> parse(String text, UnitType type) {
		// Only LENGTH follows the user's chosen unit; every other kind is read in degrees.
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
			// Copied under the lock, so observers can register observers and the lock isn't held
			// while they run.
			observers = new ArrayList<>(OBSERVERS.getOrDefault(key, List.of()));
		}
		for (Observer observer : observers) {
			try {
				// Observers get null as the source and the new value as the argument.
				observer.update(null, value);
			} catch (RuntimeException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
	}

	/** A copy of a matrix, as the scans take it. */
	public static geometry.Matrix4 convert(geometry.Matrix4 matrix) {
		return new geometry.Matrix4(matrix);
	}

	/** The transform of grouped imports, whose groups keep their own placement: the identity. */
	public static final geometry.Matrix4 TRANSFORM = Arrays2.createMatrix();

	/**
	 * The transform of an import or export: points are scaled about the origin (taken from the position where
	 * fromOrigin), moved by the offset, then taken from the import format's coordinates into the export format's.
	 */
	public static geometry.Matrix4 buildTransform(boolean fromOrigin, geometry.Vector32 position, geometry.Vector3 origin,
			geometry.Vector3 offset, geometry.Vector3 scale, Database database, Formats.Unit exportFormat, Formats.Unit importFormat) {
		// The pivot is the origin, plus the position when fromOrigin is set and a position is
		// given.
		geometry.Vector3 pivot = new geometry.Vector3(origin);
		if (fromOrigin && position != null) {
			pivot.add(position);
		}
		geometry.Matrix4 toPivot = translation(-pivot.x, -pivot.y, -pivot.z);
		geometry.Matrix4 scaling = new geometry.Matrix4();
		scaling.setIdentity();
		scaling.setElement(0, 0, scale.x);
		scaling.setElement(1, 1, scale.y);
		scaling.setElement(2, 2, scale.z);
		// Built as: translate by pivot plus offset, times scale, times translate by minus pivot.
		// Example: pivot (1,0,0), scale 2, no offset: point (2,0,0) goes to (1,0,0), then (2,0,0),
		// then (3,0,0).
		geometry.Matrix4 result = translation(pivot.x + offset.x, pivot.y + offset.y, pivot.z + offset.z);
		result.mul(scaling);
		result.mul(toPivot);
		if (importFormat != null) {
			// The import format's matrix is multiplied on the left, so it applies after the
			// scaling and the offset.
			result.mul(importFormat.toInternal(), result);
		}
		if (exportFormat != null) {
			// Copied before inverting, so the matrix returned by toInternal isn't inverted in
			// place.
			geometry.Matrix4 fromInternal = new geometry.Matrix4(exportFormat.toInternal());
			fromInternal.invert();
			result.mul(fromInternal, result);
		}
		return result;
	}

	private static geometry.Matrix4 translation(double x, double y, double z) {
		geometry.Matrix4 matrix = new geometry.Matrix4();
		matrix.setIdentity();
		matrix.setTranslation(new org.jogamp.vecmath.Vector3d(x, y, z));
		return matrix;
	}
}
