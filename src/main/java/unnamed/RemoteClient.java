/*
 * Links program instances on one machine through an RMI registry on the loopback address at a
 * fixed port. The first instance exports a Server and binds it under NAME, creating the registry
 * if none answers. A later start looks the name up, checks the context id and sends its options,
 * which the Server records and passes to handler. close undoes the binding and any registry this
 * object created.
 */
package unnamed;

import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The single-instance link over RMI on this machine's loopback: the running instance registers itself with
 * {@link #sendContext}; a later start asks {@link #isRunning()} and hands its options over with {@link #call}.
 */
public class RemoteClient {

	static final int PORT = 47311;
	static final String NAME = "unnamed.instance";

	private Registry ownRegistry;
	private Server server;
	private Consumer<Map<String, String>> handler = options -> Log.logger.info("remote request " + options);

	private static int port() {
		return PORT;
	}

	private static Registry registry() throws RemoteException {
		return LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), port());
	}

	private static RemoteInstance lookup() throws RemoteException {
		try {
			return (RemoteInstance) registry().lookup(NAME);
		} catch (NotBoundException e) {
			return null;
		}
	}

	/** Whether another instance runs on this machine and answers. */
	public boolean isRunning() throws RemoteException {
		try {
			RemoteInstance instance = lookup();
			// A bound name whose server returns a null context id also counts as not running;
			// other RemoteExceptions reach the caller.
			return instance != null && instance.getContextId() != null;
		} catch (java.rmi.ConnectException | java.rmi.NoSuchObjectException e) {
			// no registry answers on this machine
			return false;
		}
	}

	/** Hands the options to the running instance; true where it takes them. */
	public boolean call(Map<String, String> options) throws RemoteException {
		RemoteInstance instance = lookup();
		// Copied into a HashMap because RMI serializes arguments, and the given map may not be
		// serializable.
		return instance != null && instance.call(new HashMap<>(options));
	}

	/** Registers this instance under its context id, so that later starts reach it. */
	public void sendContext(String contextId) {
		try {
			server = new Server(contextId);
			RemoteInstance stub = (RemoteInstance) UnicastRemoteObject.exportObject(server, 0);
			Registry registry;
			try {
				// Fails when the port is already taken, e.g. by another instance's registry, and
				// the existing registry is then used.
				registry = LocateRegistry.createRegistry(port());
				ownRegistry = registry;
			} catch (RemoteException e) {
				registry = registry();
			}
			// rebind replaces any earlier binding, so the last instance to register is the one
			// later starts reach.
			registry.rebind(NAME, stub);
		} catch (RemoteException e) {
			Log.logger.warn("cannot register the running instance: " + e.getMessage());
		}
	}

	/** Ends the registration of this instance. */
	public void close() {
		try {
			if (server != null) {
				try {
					registry().unbind(NAME);
				} catch (NotBoundException | RemoteException ignore) {
					// registered by nobody any more
				}
				// Forced unexport ends the server even while calls are running.
				UnicastRemoteObject.unexportObject(server, true);
				server = null;
			}
			if (ownRegistry != null) {
				UnicastRemoteObject.unexportObject(ownRegistry, true);
				ownRegistry = null;
			}
		} catch (RemoteException e) {
			Log.logger.warn(e.getMessage());
		}
	}

	/** The requests this instance has taken. */
	public List<Map<String, String>> getRequests() {
		return server == null ? new ArrayList<>() : server.requests;
	}

	private final class Server implements RemoteInstance {
		private final String contextId;
		private final List<Map<String, String>> requests = new ArrayList<>();

		Server(String contextId) {
			this.contextId = contextId;
		}

		@Override
		public String getContextId() {
			return contextId;
		}

		@Override
		public synchronized boolean call(Map<String, String> options) {
			requests.add(options);
			handler.accept(options);
			return true;
		}
	}
}
