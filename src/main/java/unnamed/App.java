package unnamed;

/** The program's entry points to its viewer and session. */
public final class App {

	private static final Viewer viewer = new Viewer();
	private static Session session = new Session();

	private App() {
	}

	public static Viewer getViewer() {
		return viewer;
	}

	public static Session getSession() {
		return session;
	}

	public static void setSession(Session newSession) {
		session = newSession;
	}
}
