/*
 * Wraps one DataOutputStream and hands it out unchanged to the code that writes a node's state.
 */
package unnamed;

import java.io.DataOutputStream;

/** The binary stream a node writes its state to. */
public class StateWriter {

	private final DataOutputStream stream;

	public StateWriter(DataOutputStream stream) {
		this.stream = stream;
	}

	public DataOutputStream getStream() {
		return stream;
	}
}
