package unnamed;

/** Told when a data source has changed. */
public interface UpdateListener {

	void updated(TreeDataSource source);
}
