/*
 * Pairs a site with the Processor of its data, fixed at construction.
 */
package unnamed;

/** A site of the project and the processor of its data. */
public class Site {

	private final Processor processor;

	public Site(Processor processor) {
		this.processor = processor;
	}

	public Processor getProcessor() {
		return processor;
	}
}
