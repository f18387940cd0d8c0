/*
 * Pairs a point file with its index among a run's inputs and streams its points to a PointSink
 * line by line, without keeping them. IndexType creates these objects when collecting files and
 * reads them to compute bounds.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A point file to read: a PTS text file, one point a line as "x y z" optionally followed by an intensity and
 * "r g b" (a line with fewer numbers, such as the point count at the top, is skipped).
 */
public class InputFile {

	/** Receives the points of a file. */
	public interface PointSink {
		void point(float x, float y, float z, int rgb) throws IOException;
	}

	private final File file;
	private final int index;

	public InputFile(File file, int index) {
		this.file = file;
		this.index = index;
	}

	public File getFile() {
		return file;
	}

	/** The file's place among the inputs; -1 for a file that is left out. */
	public int getIndex() {
		return index;
	}

	/** Hands each point of the file to the sink. */
	public void read(PointSink sink) throws IOException {
		// Only the ".pts" extension is accepted, in any case; other files fail before being
		// opened.
		if (!file.getName().toLowerCase().endsWith(".pts")) {
			throw new IOException("No reader for " + file);
		}
		// ISO_8859_1 maps every byte to a character, so decoding never fails on the file's bytes.
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.ISO_8859_1)) {
			String line;
			while ((line = reader.readLine()) != null) {
				// For example, "1.5 2 3 0.4 255 128 0" splits into 7 values, giving the point
				// (1.5, 2, 3) with rgb 0xFF8000.
				String[] values = line.trim().split("\\s+");
				if (values.length < 3) {
					continue;
				}
				// Lines with three to six values get white.
				int rgb = 0xFFFFFF;
				if (values.length >= 7) {
					rgb = Integer.parseInt(values[4]) << 16 | Integer.parseInt(values[5]) << 8 | Integer.parseInt(values[6]);
				}
				sink.point(Float.parseFloat(values[0]), Float.parseFloat(values[1]), Float.parseFloat(values[2]), rgb);
			}
		} catch (NumberFormatException e) {
			throw new IOException(file + ": " + e.getMessage(), e);
		}
	}
}
