package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

/**
 * A view node: a view that shows a region of a dataset and is drawn again when it is no longer up to date; or a
 * document shown in a view, with its size, mode, editor and command dispatcher.
 */
public class AudioDevice {

	private Region region;
	private boolean upToDate;

	public AudioDevice(Region region) {
		this(null, null);
		this.region = region;
	}

	/** The site-area display named by the text, the default where none is. */
	public static SiteAreaDisplay parseSiteAreaDisplay(String text) {
		return Values.toEnum(SiteAreaDisplay.class, text, SiteAreaDisplay.DEFAULT);
	}

	public Region getRegion() {
		return region;
	}

	public boolean isUpToDate() {
		return upToDate;
	}

	public void setUpToDate(boolean upToDate) {
		this.upToDate = upToDate;
	}

	/** The editor of the node: its cursor and its active tool. */
	public static class Editor {
		private Cursor cursor = Cursor.getDefaultCursor();
		private Tool activeTool;

		public Cursor getCursor() {
			return cursor;
		}

		public void setCursor(Cursor cursor) {
			this.cursor = cursor;
		}

		public Tool getActiveTool() {
			return activeTool;
		}

		public void setActiveTool(Tool tool) {
			activeTool = tool;
		}
	}

	/** Runs the node's commands; a query tells whether a command runs at once (not FALSE) or in the background. */
	public static class Dispatcher {
		private final Map<CommandType, Function<Object, Object>> handlers = new EnumMap<>(CommandType.class);
		private final Map<CommandType, Object> answers = new EnumMap<>(CommandType.class);

		public void setHandler(CommandType command, Function<Object, Object> handler, Object queryAnswer) {
			handlers.put(command, handler);
			answers.put(command, queryAnswer);
		}

		public Object query(CommandType command, Object argument) {
			return answers.get(command);
		}

		public Object execute(CommandType command, Object argument) {
			Function<Object, Object> handler = handlers.get(command);
			return handler == null ? null : handler.apply(argument);
		}
	}

	private final String name;
	private final String fileName;
	private final Editor editor = new Editor();
	private final Dispatcher dispatcher = new Dispatcher();
	private final Dimension size = new Dimension();
	private ViewMode mode = ViewMode.DEFAULT;
	private boolean autoFit;

	public AudioDevice(String name, String fileName) {
		this.name = name;
		this.fileName = fileName;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}

	public Editor getEditor() {
		return editor;
	}

	public Dispatcher getDispatcher() {
		return dispatcher;
	}

	public ViewMode getMode() {
		return mode;
	}

	public void setMode(ViewMode mode) {
		this.mode = mode;
	}

	public Dimension getSize() {
		return new Dimension(size);
	}

	public void resize(int width, int height) {
		size.setSize(width, height);
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	/** What the node holds: the holder of its viewer. */
	public static class NodeData {
		private final Holder holder = new Holder();

		public Holder getHolder() {
			return holder;
		}
	}

	/** Holds the viewer of a 3-D view node. */
	public static class Holder {
		private PointViewer viewer;

		public PointViewer getViewer() {
			return viewer;
		}

		public void setViewer(PointViewer viewer) {
			this.viewer = viewer;
		}
	}

	private final NodeData nodeData = new NodeData();

	public NodeData getNodeData() {
		return nodeData;
	}
}
