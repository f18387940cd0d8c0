package app.benchmark;

import java.util.ArrayList;
import java.util.List;

import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLPlatform;

import unnamed.Log;

/** The OpenCL devices of this machine (JOCL) and the one the program computes on. */
public class DeviceManager {

	private static DeviceManager instance;

	private final List<CLDevice> devices = new ArrayList<>();
	private CLDevice currentDevice;
	private CLContext context;

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	/** Lists the devices of all platforms; the first one is current. Without an OpenCL driver the list stays empty. */
	protected DeviceManager() {
		try {
			if (CLPlatform.isAvailable()) {
				for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
					devices.addAll(List.of(platform.listCLDevices()));
				}
			}
		} catch (RuntimeException | UnsatisfiedLinkError e) {
			Log.logger.warn("OpenCL is not available: " + e);
		}
		if (!devices.isEmpty()) {
			selectDevice(devices.get(0));
		}
	}

	public boolean isAvailable() {
		return currentDevice != null;
	}

	public List<CLDevice> getDevices() {
		return devices;
	}

	public CLDevice getCurrentDevice() {
		return currentDevice;
	}

	/** The context on the current device, or null. */
	public CLContext getContext() {
		return context;
	}

	/** Makes the device current with a new context on it; false where no context can be made on it. */
	public synchronized boolean selectDevice(CLDevice device) {
		if (!devices.contains(device)) {
			return false;
		}
		try {
			CLContext newContext = CLContext.create(device);
			if (context != null) {
				context.release();
			}
			context = newContext;
			currentDevice = device;
			return true;
		} catch (RuntimeException e) {
			Log.logger.warn("No OpenCL context on " + device + ": " + e);
			return false;
		}
	}
}
