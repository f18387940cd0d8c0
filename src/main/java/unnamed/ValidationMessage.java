package unnamed;

/** The report of a load that is checked: its messages and a status code (0 while all is well). */
public class ValidationMessage extends MessageSink {

	private volatile int status;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public void error(String text) {
		super.error(text);
		status = 1;
	}
}
