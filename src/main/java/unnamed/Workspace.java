package unnamed;

import javax.swing.JComponent;

/** The workspace of the running context and the view it shows. */
public class Workspace {

	/** The view of the workspace: a component repainted when the settings it shows change. */
	public static class View {
		private JComponent component;

		public void setComponent(JComponent component) {
			this.component = component;
		}

		public void refresh() {
			if (component != null) {
				component.revalidate();
				component.repaint();
			}
		}
	}

	private final View view = new View();

	public View getView() {
		return view;
	}

	private static final Workspace CURRENT = new Workspace();

	/** The workspace of this run. */
	public static Workspace current() {
		return CURRENT;
	}

	/** Where the exports go: a folder under the settings' output path. */
	public String getExportFolder() {
		return Settings.current().getOutputPath().resolve("export").toString();
	}
}
