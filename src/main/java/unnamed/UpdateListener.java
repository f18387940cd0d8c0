package unnamed;

/** Is told by its source when that changed. */
public interface UpdateListener {

	void onUpdate();
}
