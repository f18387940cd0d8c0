/*
 * Adds nothing to BinaryInput beyond naming the source as a model stream.
 */
package unnamed;

import java.io.InputStream;

/** The model stream that a CAD conversion produces, read as a binary input. */
public class ModelStream extends BinaryInput {

	public ModelStream(InputStream stream) {
		super(stream);
	}
}
