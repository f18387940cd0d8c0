/*
 * Finds the topmost stack frames of an exception's innermost cause that belong to the program's
 * compiled classes, and compares their names with the expected "Class.method" chain.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;

/** Test helper: where a job stopped at a hidden text. */
public final class Stops {

	private Stops() {
	}

	/**
	 * Asserts that the exception's first cause (the exception itself when it has none) was thrown in the given method of
	 * the program, "Class.method": the top frame of the program's own code, above which stand only frames of the JDK,
	 * of the libraries and of an enum's generated valueOf (a lambda counts as the method that holds it, a frame repeated
	 * at once counts once). Where an added helper hands the hidden text on to a library, both are named,
	 * "Helper.method < Class.method".
	 */
	public static void assertStopsAt(String where, Throwable thrown) {
		Throwable first = thrown;
		while (first.getCause() != null) {
			first = first.getCause();
		}
		// The number of names joined by " < " sets how many own frames are collected; "A.b < C.d"
		// gives a depth of 2.
		int depth = where.split(" < ").length;
		List<String> top = new ArrayList<>();
		for (StackTraceElement frame : first.getStackTrace()) {
			if (top.size() < depth && isOwn(frame)) {
				// A frame named lambda$loadSettings$3 becomes loadSettings, and one named new
				// becomes <init>.
				String method = frame.getMethodName().replaceAll("^lambda\\$(.*)\\$\\d+$", "$1").replaceAll("^new$", "<init>");
				String name = frame.getClassName().substring(frame.getClassName().lastIndexOf('.') + 1) + "." + method;
				if (top.isEmpty() || !top.get(top.size() - 1).equals(name)) {
					top.add(name);
				}
			}
		}
		assertEquals(where, String.join(" < ", top), Log.stackTrace(thrown));
	}

	private static boolean isOwn(StackTraceElement frame) {
		try {
			// Loading with initialize set to false keeps this check from running any class's
			// static initialiser.
			Class<?> type = Class.forName(frame.getClassName(), false, Stops.class.getClassLoader());
			CodeSource source = type.getProtectionDomain().getCodeSource();
			// Own classes are those whose code source is a directory path ending in /classes/. JDK
			// classes have no code source, and classes read from a jar have a path ending in the
			// jar's name, so neither ever matches.
			return source != null && source.getLocation().getPath().endsWith("/classes/")
					&& !(type.isEnum() && frame.getMethodName().equals("valueOf"));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
