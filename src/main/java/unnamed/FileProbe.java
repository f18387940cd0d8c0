/*
 * Checks that a file's content fits its extension: missing or empty files fail, OBJ files must
 * open with an OBJ statement, MSZ files must start with a plausible count, and any other file
 * passes.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Looks into a file to tell whether its content is of the format its extension names. */
public final class FileProbe {

	private FileProbe() {
	}

	/**
	 * An OBJ file's first statement is an OBJ keyword; an MSZ stream starts with a header count it can hold; RVM and
	 * other files only need content.
	 */
	public static boolean isMatch(String path) throws IOException {
		File file = new File(path);
		if (!file.isFile() || file.length() == 0) {
			return false;
		}
		if (SpecialTypes.OBJ.matches(file)) {
			try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					String text = line.trim();
					if (!text.isEmpty() && !text.startsWith("#")) {
						// Only the first statement decides, and the keyword needs whitespace after
						// it, so "v 1 2 3" passes while "vp 1" fails.
						return text.matches("(v|vt|vn|f|o|g|s|mtllib|usemtl)\\s.*");
					}
				}
				return false;
			}
		}
		if (SpecialTypes.MSZ.matches(file)) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
				int count = in.readInt();
				// The big-endian count read from the first four bytes may not be negative or
				// exceed the file's byte length.
				return count >= 0 && count <= file.length();
			}
		}
		return true;
	}
}
