/*
 * Owns the benchmark's single OpenCL context. getInstance makes it on the device last selected by
 * name, or else on the fastest device. buildProgram compiles a source with the options collected
 * before it, and getKernel and the create methods make kernels and buffers that are tracked for
 * release. cleanup drops a test's kernels and program but keeps the context. shutdown releases the
 * context, after which getInstance builds a new manager; selectDevice swaps the context for one on
 * another listed device.
 */
package app.benchmark;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLException;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

/**
 * The OpenCL device the benchmark runs on (JOCL): its context and command queue, the program built from a source
 * with the collected build options, the kernels and buffers made from them.
 */
public class DeviceManager {

	private static DeviceManager instance;
	private static String[] unsupportedOperations;
	/**
	 * This is static, so it outlives a shutdown and the next manager picks the device of this name
	 * again. It stays null until selectDevice succeeds, so no device matches and the fastest one
	 * is used.
	 */
	private static String deviceName;

	private CLContext context;
	private CLDevice device;
	private CLCommandQueue queue;
	private CLProgram program;
	/**
	 * The options are joined with spaces at each build and pile up until reset, so calling
	 * setOption twice with the same name adds two defines.
	 */
	private final List<String> options = new ArrayList<>();
	private final List<ClKernel> kernels = new ArrayList<>();
	private final List<ClBuffer> buffers = new ArrayList<>();
	/**
	 * Lists the devices of all platforms, filled once per manager; selectDevice accepts only
	 * these.
	 */
	private final List<CLDevice> devices = new ArrayList<>();

	private DeviceManager() {
		// Without an OpenCL platform the fields stay null and isAvailable is false, so getInstance
		// makes a new manager on every call.
		if (!isPlatformAvailable()) {
			return;
		}
		for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
			devices.addAll(List.of(platform.listCLDevices()));
		}
		context = CLContext.create();
		device = context.getMaxFlopsDevice();
		// A device with the remembered name replaces the fastest one; if several have that name,
		// the last one listed wins.
		for (CLDevice candidate : context.getDevices()) {
			if (candidate.getName().equals(deviceName)) {
				device = candidate;
			}
		}
		queue = device.createCommandQueue();
		Log.logger.info("OpenCL device: " + device.getName() + " (" + device.getPlatform().getName() + ")");
	}

	/** A leftover flag: null keeps the benchmark on its normal path. */
	public static String[] getUnsupportedOperations() {
		return unsupportedOperations;
	}

	/** The manager of the chosen device, made (with a new context) after a shutdown. */
	public static synchronized DeviceManager getInstance() {
		// A released context (after shutdown) counts as none, so the next call builds a fresh
		// manager, which lists the devices again.
		if (instance == null || instance.context == null || instance.context.isReleased()) {
			instance = new DeviceManager();
		}
		return instance;
	}

	private static boolean isPlatformAvailable() {
		try {
			// The availability check can throw when the native libraries fail to load; any
			// throwable is logged and treated as no platform.
			return CLPlatform.isAvailable();
		} catch (Throwable e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	public boolean isAvailable() {
		return context != null && !context.isReleased();
	}

	/** Releases the context with all it made; later calls find it unavailable. */
	public void shutdown() {
		if (isAvailable()) {
			context.release();
		}
		// The released context has already freed these, and clearing the lists keeps cleanup from
		// releasing them a second time.
		program = null;
		kernels.clear();
		buffers.clear();
	}

	public CLProgram getProgram() {
		return program;
	}

	public void addFlag(String flag) {
		options.add(flag);
	}

	public void setOption(String name, String value) {
		options.add(CLProgram.define(name, value));
	}

	public void addDefinition(String name) {
		options.add(CLProgram.define(name));
	}

	/** Forgets the collected build options. */
	public void reset() {
		options.clear();
	}

	/**
	 * Builds the program with the collected options. The source is the classpath resource of that name where one
	 * exists, else the text itself. Null where it can't be built; the build log is logged.
	 */
	public CLProgram buildProgram(String source) {
		if (source == null || !isAvailable()) {
			Log.logger.error("No program source or no OpenCL context");
			return null;
		}
		// A null stream means there is no resource of that name, so the string itself is compiled
		// as the source.
		try (InputStream stream = DeviceManager.class.getClassLoader().getResourceAsStream(source)) {
			program = stream != null ? context.createProgram(stream) : context.createProgram(source);
			program.build(String.join(" ", options), device);
			return program;
		} catch (CLException | IOException e) {
			// The program is reset to null so that getKernel returns null after a failed build.
			Log.logger.error(e.getMessage() + (program == null ? "" : "\n" + program.getBuildLog()));
			program = null;
			return null;
		}
	}

	/** The program's kernel of that name, or null where there is no program or no such kernel. */
	public ClKernel getKernel(String name) {
		if (program == null || name == null) {
			return null;
		}
		try {
			// Each call creates a new kernel object, even for a name asked for before, and keeps
			// it so cleanup can release it.
			ClKernel kernel = new ClKernel(program.createCLKernel(name), queue);
			kernels.add(kernel);
			return kernel;
		} catch (CLException e) {
			Log.logger.error(e.getMessage());
			return null;
		}
	}

	/** The size rounded up to a multiple of the group size. */
	public int roundUpSize(int groupSize, int size) {
		// With a group size of 64 and a size of 100, rest is 36 and the result is 100 + 64 - 36 =
		// 128, while 128 stays 128. A group size of 0 throws ArithmeticException.
		int rest = size % groupSize;
		return rest == 0 ? size : size + groupSize - rest;
	}

	/** The size rounded up to a multiple of the kernel's work-group size on the device. */
	public int getGlobalSize(ClKernel kernel, int size) {
		// Uses the kernel's own work-group size on this device, which can be smaller than the
		// device maximum that getWorkGroupSize returns.
		return roundUpSize((int) kernel.getClKernel().getWorkGroupSize(device), size);
	}

	public int getWorkGroupSize() {
		return device.getMaxWorkGroupSize();
	}

	/** A buffer of count elements of count times components values of the type. */
	public ClBuffer createBuffer(int count, ClTypes type, int components, CLMemory.Mem mem) {
		// Int and float buffers are sized in elements, and other types in bytes through the type's
		// size.
		switch (type) {
		case CL_INT:
			return keep(context.createIntBuffer(count * components, mem));
		case CL_FLOAT:
			return createFloatBuffer(count, type, components, mem);
		default:
			return createByteBuffer(count, type, components, mem);
		}
	}

	public ClBuffer createFloatBuffer(int count, ClTypes type, int components, CLMemory.Mem mem) {
		return keep(context.createFloatBuffer(count * components, mem));
	}

	public ClBuffer createByteBuffer(int count, ClTypes type, int components, CLMemory.Mem mem) {
		// For example, 100 uchars of 4 components take 100 * 1 * 4 = 400 bytes.
		return keep(context.createByteBuffer(count * type.size() * components, mem));
	}

	/** A buffer of count items of the given size in bytes. */
	public ClBuffer createRawBuffer(int count, int bytes, CLMemory.Mem mem) {
		return keep(context.createByteBuffer(count * bytes, mem));
	}

	private ClBuffer keep(CLBuffer<? extends Buffer> buffer) {
		ClBuffer result = new ClBuffer(buffer);
		buffers.add(result);
		return result;
	}

	public void releaseBuffer(ClBuffer buffer) {
		// Does nothing after shutdown, because the released context has already freed the buffer.
		if (buffer != null && isAvailable()) {
			buffer.release();
			buffers.remove(buffer);
		}
	}

	public void writeBuffer(ClBuffer buffer, boolean blocking) {
		// A non-blocking write returns at once, so the host buffer should not be changed until
		// finish returns.
		queue.putWriteBuffer(buffer.getClBuffer(), blocking);
	}

	public void readBuffer(ClBuffer buffer, boolean blocking) {
		queue.putReadBuffer(buffer.getClBuffer(), blocking);
	}

	/** Waits until the queued commands have run. */
	public void finish() {
		queue.finish();
	}

	public CLCommandQueue getQueue() {
		return queue;
	}

	/** Releases the kernels and the program of a test; the context and queue stay. */
	public void cleanup() {
		// cleanup leaves the buffers alone; they go with releaseBuffer or shutdown. After a
		// shutdown only the lists are cleared.
		if (isAvailable()) {
			for (ClKernel kernel : kernels) {
				kernel.release();
			}
			if (program != null && !program.isReleased()) {
				program.release();
			}
		}
		kernels.clear();
		program = null;
	}

	/** The devices of all platforms; empty without an OpenCL driver. */
	public List<CLDevice> getDevices() {
		return devices;
	}

	/** The device the program computes on, as listed by {@link #getDevices()}. */
	public CLDevice getCurrentDevice() {
		if (device == null) {
			return null;
		}
		// Matches by native ID so that the object from the full device list is returned, letting
		// callers compare it with the entries of getDevices.
		for (CLDevice listed : devices) {
			if (listed.getID() == device.getID()) {
				return listed;
			}
		}
		return device;
	}

	/** Makes the device current with a new context on it; false where no context can be made on it. */
	public synchronized boolean selectDevice(CLDevice newDevice) {
		if (!devices.contains(newDevice)) {
			return false;
		}
		try {
			// The new context is made before the old one is released, so a device that fails
			// leaves the current context working.
			CLContext newContext = CLContext.create(newDevice);
			// shutdown also drops the program, kernels and buffers. The build options stay, so a
			// rebuild reuses them.
			shutdown();
			context = newContext;
			device = newDevice;
			queue = newDevice.createCommandQueue();
			deviceName = newDevice.getName();
			return true;
		} catch (RuntimeException e) {
			Log.logger.warn("No OpenCL context on " + newDevice + ": " + e);
			return false;
		}
	}
}
