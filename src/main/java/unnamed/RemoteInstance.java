package unnamed;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/** The running instance as a later start reaches it over RMI. */
public interface RemoteInstance extends Remote {

	/** The id of the running context. */
	String getContextId() throws RemoteException;

	/** Hands a start's options to the running instance; true where it takes them. */
	boolean call(Map<String, String> options) throws RemoteException;
}
