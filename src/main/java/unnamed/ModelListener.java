package unnamed;

/** Follows the changes of the context's model. */
public interface ModelListener {

	void modelChanged(Object source);
}
