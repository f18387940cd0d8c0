package unnamed;

/** One working session on a project. */
public class Session {

	private static final Session CURRENT = new Session();
	private Profile profile;

	public static Session current() {
		return CURRENT;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}
}
