package unnamed;

/** How long a path step lasts, and its kind. */
public class Timing {

	private final String typeName;
	private final long duration;

	public Timing(String typeName, long duration) {
		this.typeName = typeName;
		this.duration = duration;
	}

	public String getTypeName() {
		return typeName;
	}

	public long getDuration() {
		return duration;
	}
}
