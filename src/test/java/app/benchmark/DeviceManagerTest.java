/*
 * Tests the OpenCL benchmark and DeviceManager on a real device. The first test runs Benchmark's
 * entry points and expects a NullPointerException from main, then a failed matrix run that leaves
 * no program. The second builds a small kernel with a preprocessor definition, runs it over a
 * buffer and reads the result back. Both tests share the DeviceManager singleton, so each one
 * resets or checks it before building.
 */
package app.benchmark;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.IntBuffer;

import org.junit.jupiter.api.Test;

import com.jogamp.opencl.CLMemory;

import unnamed.Stops;

/** The benchmark on the machine's OpenCL CPU device (pocl). */
class DeviceManagerTest {

	/**
	 * OFFSET is not defined in the source. It comes from the setOption call made before the build,
	 * so this source builds only when that definition is passed along.
	 */
	private static final String SOURCE = "kernel void scale(int factor, global int* data) {"
			+ " int i = get_global_id(0); data[i] = data[i] * factor + OFFSET; }";

	@Test
	void benchmarkFindsTheDeviceAndStopsAtItsHiddenKernels() {
		// main lists the device, then its test-set name is hidden text
		Stops.assertStopsAt("Benchmark.main", assertThrows(NullPointerException.class, () -> Benchmark.main(new String[0])));
		assertTrue(DeviceManager.getInstance().isAvailable());
		// the matrix test's program source is hidden: no program is built and the context is shut down
		assertEquals(-2, Benchmark.runMatrixMultiply("multiply"));
		assertNull(DeviceManager.getInstance().getProgram());
	}

	@Test
	void buildsAProgramWithItsDefinitionsAndRunsAKernel() {
		DeviceManager device = DeviceManager.getInstance();
		device.reset();
		device.setOption("OFFSET", "1");
		assertTrue(device.buildProgram(SOURCE) != null, "program");
		assertNull(device.getKernel("missing"));
		ClKernel kernel = device.getKernel("scale");
		// getGlobalSize may round the work size up past 5, so the buffer and the input array are
		// sized to the returned value and only the first five results are checked.
		int size = device.getGlobalSize(kernel, 5);
		assertTrue(size >= 5);
		ClBuffer buffer = device.createBuffer(size, ClTypes.CL_INT, 1, CLMemory.Mem.READ_WRITE);
		int[] values = new int[size];
		for (int i = 0; i < size; i++) {
			values[i] = i;
		}
		buffer.putInts(values);
		device.writeBuffer(buffer, true);
		// Arguments follow the kernel's declaration order: factor 3, then the buffer. Each element
		// becomes i * 3 + 1, so indices 0 to 4 give 1, 4, 7, 10 and 13.
		kernel.rewind().putInt(3).putBuffer(buffer).enqueue(0, size, 0);
		// finish waits for the queued kernel, so the blocking read that follows copies back the
		// finished values.
		device.finish();
		device.readBuffer(buffer, true);
		int[] result = new int[5];
		((IntBuffer) buffer.getBuffer()).get(result);
		assertArrayEquals(new int[] { 1, 4, 7, 10, 13 }, result);
		device.releaseBuffer(buffer);
		// cleanup drops the built program, so getProgram gives null. The test calls reset before
		// the next build.
		device.cleanup();
		assertNull(device.getProgram());
		device.reset();
		// Malformed source gives a null program rather than an exception.
		assertNull(device.buildProgram("kernel void broken( {"), "a build error gives no program");
	}
}
