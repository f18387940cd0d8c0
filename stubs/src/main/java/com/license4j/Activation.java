// Stand-in for the licence library's online activation (com.license4j): no registry serves it, and the
// licence server cannot be had. It always refuses: no licence is ever activated or deactivated online.
package com.license4j;

public final class Activation {

	private Activation() {
	}

	public static ActivationStatus activate(License license) {
		return ActivationStatus.ACTIVATION_FAILED;
	}

	public static boolean deactivate(License license) {
		return false;
	}
}
