package unnamed;

/** The running application's scene and view. */
public class App {

	private static final App INSTANCE = new App();
	private static final Scene SCENE = new Scene();
	private final Transform viewTransform = new Transform(1f);

	public static App getInstance() {
		return INSTANCE;
	}

	public static Scene getScene() {
		return SCENE;
	}

	public Transform getViewTransform() {
		return viewTransform;
	}

	/** The scene: the axis convention of its items. */
	public static class Scene {

		private final ItemType itemType = new ItemType(false);

		public ItemType getItemType() {
			return itemType;
		}
	}
}
