package unnamed;

/** The workspace of this run: where its exports go (a folder under the settings' output path). */
public class Workspace {

	private static final Workspace CURRENT = new Workspace();

	public static Workspace current() {
		return CURRENT;
	}

	public String getExportFolder() {
		return Settings.current().getOutputPath().resolve("export").toString();
	}
}
