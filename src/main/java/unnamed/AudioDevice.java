/*
 * Serves two uses, told apart by the sound flag each constructor sets. The protected constructor
 * makes an input device: list probes every mixer for a recording line in FORMAT, open starts that
 * line and keeps it, and close stops it. The public constructor makes a view node with a file
 * name, an editor, a command dispatcher, a size, a mode and node data. Equality is by name for
 * devices and by identity for nodes, and hashCode follows the same split.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

/**
 * A sound input device: a mixer of the machine with an input line (javax.sound.sampled). Under the same name, a view
 * node: a view that shows a region of a dataset and is drawn again when it is no longer up to date; or a document shown
 * in a view, with its size, mode, editor and command dispatcher.
 */
public class AudioDevice {

	/** The format the program records in: 16-bit mono PCM at 44.1 kHz. */
	public static final AudioFormat FORMAT = new AudioFormat(44100f, 16, 1, true, false);

	private final String name;
	private final Mixer.Info mixer;

	/**
	 * True for an input device and false for a view node; it decides equals and hashCode.
	 */
	private final boolean sound;

	protected AudioDevice(String name, Mixer.Info mixer) {
		this.name = name;
		this.mixer = mixer;
		this.fileName = null;
		this.sound = true;
	}

	/** The machine's input devices; the generated-signal stand-in where it has none. */
	public static List<AudioDevice> list() {
		List<AudioDevice> devices = new ArrayList<>();
		// A recording line in FORMAT: 2 bytes a frame at 44,100 frames a second, so 88,200 bytes a
		// second.
		DataLine.Info line = new DataLine.Info(TargetDataLine.class, FORMAT);
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			try {
				if (AudioSystem.getMixer(info).isLineSupported(line)) {
					devices.add(new AudioDevice(info.getName(), info));
				}
			} catch (RuntimeException e) {
				// A mixer that fails while being probed is left out, and the listing goes on.
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		if (devices.isEmpty()) {
			// This keeps the returned list from ever being empty.
			devices.add(new SignalAudioDevice());
		}
		return devices;
	}

	public String getName() {
		return name;
	}

	/** Opens and starts the device's input line; the stream ends once {@link #close} is called. */
	public AudioInputStream open() throws LineUnavailableException {
		TargetDataLine line = (TargetDataLine) AudioSystem.getMixer(mixer)
				.getLine(new DataLine.Info(TargetDataLine.class, FORMAT));
		line.open(FORMAT);
		line.start();
		// Kept so that close on this same object can stop the line.
		this.line = line;
		return new AudioInputStream(line);
	}

	private TargetDataLine line;

	/** Stops the open input line, so its stream ends. */
	public void close() {
		// The null check lets close be called twice, or before open.
		if (line != null) {
			line.stop();
			line.close();
			line = null;
		}
	}

	/** Sound devices are equal by name; a view node only to itself. */
	@Override
	public boolean equals(Object other) {
		if (!sound) {
			return this == other;
		}
		// Both sides must be devices, so a device never equals a node of the same name.
		return other instanceof AudioDevice && ((AudioDevice) other).sound && ((AudioDevice) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal devices share their name's hash, and nodes use identity.
		return sound ? name.hashCode() : System.identityHashCode(this);
	}

	private Region region;
	private boolean upToDate;

	/** The site-area display named by the text, the default where none is. */
	public static SiteAreaDisplay parseSiteAreaDisplay(String text) {
		return Values.toEnum(SiteAreaDisplay.class, text, SiteAreaDisplay.DEFAULT);
	}

	public Region getRegion() {
		return region;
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
			// Returns the answer stored by setHandler whatever the argument, and null for a
			// command never set.
			return answers.get(command);
		}

		public Object execute(CommandType command, Object argument) {
			Function<Object, Object> handler = handlers.get(command);
			// A command without a handler does nothing and yields null.
			return handler == null ? null : handler.apply(argument);
		}
	}

	private final String fileName;
	private final Editor editor = new Editor();
	private final Dispatcher dispatcher = new Dispatcher();
	private final Dimension size = new Dimension();
	private ViewMode mode = ViewMode.DEFAULT;
	private boolean autoFit;

	public AudioDevice(String name, String fileName) {
		this.name = name;
		this.fileName = fileName;
		this.mixer = null;
		this.sound = false;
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

	public void setMode(ViewMode mode) {
		this.mode = mode;
	}

	public void resize(int width, int height) {
		size.setSize(width, height);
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
