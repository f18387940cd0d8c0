/*
 * Holds the session a loader imports into and the message sink it reports to; both are fixed at
 * construction.
 */
package unnamed;

/** What a loader's import runs in: the session it loads into and the report it writes to. */
public class ImporterContext {

	private final Session session;
	private final MessageSink report;

	public ImporterContext(Session session, MessageSink report) {
		this.session = session;
		this.report = report;
	}

}
