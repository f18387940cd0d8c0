/*
 * Subclasses build the Base_Writer and may let InstantiationException or IllegalAccessException
 * reach the caller.
 */
package unnamed;

import cadex.Base_Writer;

/** The base of the factories that supply a configured CAD model writer. */
public abstract class WriterFactory {

	protected abstract Base_Writer createWriter() throws InstantiationException, IllegalAccessException;
}
