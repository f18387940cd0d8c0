/*
 * Turns an application-package reference into a Resource by looking up its path on the classpath.
 * A reference to text in memory, or a path with no resource, throws FileNotFoundException.
 */
package files;

import java.io.FileNotFoundException;
import java.net.URL;

/** Finds files by reference: files of the application package, on the classpath. */
public class FileSystems {

	/** The program's file system. */
	public static final FileSystems LogSetup = new FileSystems();

	/** The resource a reference names; throws where there is none. */
	public Resource get(FileRef ref) throws FileNotFoundException {
		if (ref.isInMemory()) {
			throw new FileNotFoundException(ref.toString());
		}
		// Class-loader names use forward slashes and no leading slash, so backslashes are turned
		// into slashes and a path like /img/a.png is looked up as img/a.png.
		String name = ref.getPath().toString().replace('\\', '/');
		URL url = FileSystems.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
		if (url == null) {
			throw new FileNotFoundException(ref.toString());
		}
		return new Resource(this, ref, url);
	}

	public Resource lookup(FileRef ref) throws FileNotFoundException {
		return get(ref);
	}
}
