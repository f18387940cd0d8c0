/*
 * Wraps a JOCL buffer so that callers outside the package see only its host-side NIO buffer.
 * DeviceManager creates and releases these wrappers, and ClKernel passes the wrapped buffer on as
 * a kernel argument.
 */
package app.benchmark;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/** An OpenCL memory buffer with its host-side NIO buffer. */
public class ClBuffer {

	private final CLBuffer<? extends Buffer> buffer;

	ClBuffer(CLBuffer<? extends Buffer> buffer) {
		this.buffer = buffer;
	}

	CLBuffer<? extends Buffer> getClBuffer() {
		return buffer;
	}

	/** The host-side buffer: an IntBuffer, FloatBuffer or ByteBuffer after the element type. */
	public Buffer getBuffer() {
		return buffer.getBuffer();
	}

	/** Copies the values into the host-side buffer from its start. */
	public void putInts(int[] values) {
		Buffer host = buffer.getBuffer();
		// An int buffer may be backed by a byte buffer; taking an int view of it lets both kinds
		// be filled the same way.
		IntBuffer ints = host instanceof ByteBuffer ? ((ByteBuffer) host).asIntBuffer() : (IntBuffer) host;
		ints.clear();
		ints.put(values).rewind();
		// The int view keeps its own position, so the backing byte buffer is rewound too before it
		// is written to the device.
		host.rewind();
	}

	/** Copies the values into the host-side buffer from its start. */
	public void putFloats(float[] values) {
		FloatBuffer floats = (FloatBuffer) buffer.getBuffer();
		floats.clear();
		floats.put(values).rewind();
	}

	/**
	 * Skips a buffer that is already released, so a second call does nothing.
	 */
	void release() {
		if (!buffer.isReleased()) {
			buffer.release();
		}
	}
}
