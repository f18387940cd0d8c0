/*
 * Base for model loaders: parameters are merged in through setProperties, a subclass's load or
 * readStream fills the results map and the label and asset lists, and progress and messages go to
 * one report sink fixed at construction. Each read hook returns null or does nothing until a
 * subclass overrides it.
 */
package unnamed;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import geometry.Matrix4;

/**
 * A loader of a model stream: it takes its parameters, reads the stream into a target, and keeps what it found in
 * its results, with the labels and assets it met; it reports its messages and progress to its report.
 */
public abstract class AbstractLoader {

	protected final PropertyMap parameters = new PropertyMap();
	protected final PropertyMap results = new PropertyMap();
	protected String formatFilter;
	protected String filter;
	protected Matrix4 transform;
	protected LoadInfo loadInfo;
	private final MessageSink report;
	private final List<String> labels = new ArrayList<>();
	private final List<String> assets = new ArrayList<>();

	/**
	 * Without an argument the loader reports to a fresh ValidationMessage of its own.
	 */
	protected AbstractLoader() {
		this(new ValidationMessage());
	}

	protected AbstractLoader(ValidationMessage report) {
		this.report = report;
	}

	public MessageSink getReport() {
		return report;
	}

	/** Reports the progress of a read of total bytes. */
	protected void updateProgress(long done, long total) {
		// A non-positive total counts as finished; otherwise done 50 of total 200 gives 100f * 50
		// / 200 = 25 percent.
		report.setProgress(total <= 0 ? 100f : 100f * done / total);
	}

	public void setProperties(PropertyMap properties) {
		// Merges into the existing parameters, so keys given earlier stay unless a new map
		// overwrites them.
		parameters.putAll(properties);
	}

	/** The node tree the load built; none by default. */
	public XmlNode getNode() {
		return null;
	}

	/** Reads the stream into a target; a loader that reads no binary stream gives none. */
	public ColorCapableTarget load(BinaryInput in) throws Exception {
		return null;
	}

	/** Reads a text stream; nothing by default. */
	public void readStream(InputStreamReader in) throws Exception {
	}

	/** The context an import runs in: the default one, with no session. */
	public ImporterContext createContext() throws Exception {
		return new ImporterContext(null, report);
	}

	/** The results of the load. */
	public PropertyMap getRoot() {
		return results;
	}

	/**
	 * Callers get the loader's own list, so what they add shows up here.
	 */
	public List<String> getLabels() {
		return labels;
	}

	public List<String> getAssets() {
		return assets;
	}

}
