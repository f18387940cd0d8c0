/*
 * Implementations supply the validation mode and the handler that queues file validation.
 */
package unnamed;

/** The check-in settings of the running context: its validation mode and validation queue. */
public interface AppSettings3 {

	ValidationMode getMode();

	FileValidationHandler getQueue();
}
