// Stand-in for the licence library's hardware id (com.license4j): no registry serves it.
// The id is derived from this machine's host name.
package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;

public final class HardwareID {

	private HardwareID() {
	}

	public static String getHardwareIDFromHostName() {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			host = "localhost";
		}
		return UUID.nameUUIDFromBytes(host.getBytes()).toString().toUpperCase();
	}
}
