/*
 * Wraps a JOCL kernel together with the queue DeviceManager built it for. Arguments are set either
 * in order (rewind, then putInt, putBuffer or putLocalMemory) or by index. enqueue then runs the
 * kernel over a 1-D range on that queue.
 */
package app.benchmark;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/** An OpenCL kernel with the command queue it is run on; its argument setters chain. */
public class ClKernel {

	private final CLKernel kernel;
	private final CLCommandQueue queue;

	ClKernel(CLKernel kernel, CLCommandQueue queue) {
		this.kernel = kernel;
		this.queue = queue;
	}

	CLKernel getClKernel() {
		return kernel;
	}

	/** Starts setting the arguments from the first again. */
	public ClKernel rewind() {
		kernel.rewind();
		return this;
	}

	public ClKernel putInt(int value) {
		kernel.putArg(value);
		return this;
	}

	public ClKernel putBuffer(ClBuffer buffer) {
		kernel.putArg(buffer.getClBuffer());
		return this;
	}

	/** Local memory for the given number of ints in each work group. */
	public ClKernel putLocalMemory(int ints) {
		// A null argument of a given byte size asks for local memory; 64 ints give 64 * 4 = 256
		// bytes.
		kernel.putNullArg(ints * ClTypes.CL_INT.size());
		return this;
	}

	public ClKernel setIntArg(int index, int value) {
		kernel.setArg(index, value);
		return this;
	}

	public ClKernel setBufferArg(int index, ClBuffer buffer) {
		kernel.setArg(index, buffer.getClBuffer());
		return this;
	}

	/** Queues a run over the global size; a local size of 0 lets the runtime choose it. */
	public void enqueue(long offset, long globalSize, long localSize) {
		queue.put1DRangeKernel(kernel, offset, globalSize, localSize);
	}

	/**
	 * Skips a kernel that is already released, so a later cleanup can call this again.
	 */
	void release() {
		if (!kernel.isReleased()) {
			kernel.release();
		}
	}
}
