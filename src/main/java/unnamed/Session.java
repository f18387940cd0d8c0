package unnamed;

/** One working session on a project. */
public class Session {

	private boolean activated;
	private boolean optionActive;

	/** Whether the licence gates have activated the session; nothing in this copy does. */
	public boolean isActivated() {
		return activated;
	}

	public boolean isOptionActive() {
		return optionActive;
	}

	public void toggleOption() {
		optionActive = !optionActive;
	}
}
