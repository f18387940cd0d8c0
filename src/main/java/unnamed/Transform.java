package unnamed;

import java.nio.file.Path;

/** A source of configuration: where its data lies and whether it may be changed. */
public interface Transform {

	Path getDataPath();

	boolean isReadOnly();
}
