package unnamed;

/** Is told when what it shows has changed. */
public interface Refreshable {

	void onChange(RefreshEvent event);
}
