package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import geometry.Matrix42;

/** Reads and writes the 16 values of a 4x4 matrix, row by row, as floats. */
public final class Arrays2 {

	private Arrays2() {
	}

	public static void write(double[] values, DataOutputStream out) throws IOException {
		for (double value : values) {
			out.writeFloat((float) value);
		}
	}

	/** The matrix read; with {@code transposed}, its values were written column by column. */
	public static Matrix42 read(DataInputStream in, boolean transposed) throws IOException {
		Matrix42 matrix = new Matrix42();
		for (int i = 0; i < 16; i++) {
			float value = in.readFloat();
			if (transposed) {
				matrix.setElement(i % 4, i / 4, value);
			} else {
				matrix.setElement(i / 4, i % 4, value);
			}
		}
		return matrix;
	}
}
