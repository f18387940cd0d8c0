/*
 * Declares the callback that a model invokes with each change event.
 */
package unnamed;

/** Is told about changes of the model. */
public interface ModelListener {

	void onModelChanged(ChangeEvent2 changeEvent);
}
