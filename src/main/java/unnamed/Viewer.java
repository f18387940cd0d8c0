/*
 * Has no state; getGpu always returns DeviceManager's shared instance.
 */
package unnamed;

import app.benchmark.DeviceManager;

/** The viewer of the data and the compute device it draws with. */
public class Viewer {

	/** The OpenCL device manager the viewer computes with. */
	public DeviceManager getGpu() {
		return DeviceManager.getInstance();
	}
}
