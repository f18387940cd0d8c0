/*
 * An unchecked exception for an import that can't proceed; the no-argument form carries a fixed
 * message about a loader that makes no import context.
 */
package unnamed;

/** An import that can't be done the way it was asked. */
public class ImportException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ImportException() {
		super("this loader makes no import context");
	}

	public ImportException(String message) {
		super(message);
	}
}
