package unnamed;

/** The host of the open project: the repository of its schedule. */
public class AppHost {

	private static final AppHost CURRENT = new AppHost();
	private Checks3 repository;

	public static AppHost current() {
		return CURRENT;
	}

	public void attach(Checks3 repository) {
		this.repository = repository;
	}

	public Checks3 getRepository() {
		return repository;
	}
}
