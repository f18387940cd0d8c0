/*
 * Picks, from one static map of option words shared by all callers, the factory that makes the
 * AppContext4 for a run, by scanning the run's arguments in order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The contexts that an option selects: a factory registered under an option makes the context for a run. */
public final class RunnerFactory {

	private static final Map<String, Supplier<AppContext4>> FACTORIES = new LinkedHashMap<>();

	private RunnerFactory() {
	}

	/** The factory of the first argument that names one, or null. */
	public static Supplier<AppContext4> forArgs(String[] args) {
		if (args != null) {
			for (String arg : args) {
				// The argument is lowercased before the lookup, so a key registered with capitals
				// never matches.
				Supplier<AppContext4> factory = FACTORIES.get(arg.toLowerCase());
				if (factory != null) {
					return factory;
				}
			}
		}
		return null;
	}
}
