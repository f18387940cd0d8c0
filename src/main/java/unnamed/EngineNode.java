/*
 * A FileNode subclass that passes its type and name through and adds nothing else.
 */
package unnamed;

/** A node that is itself a calculation engine (the nodes a calculation over engines is limited to). */
public class EngineNode extends FileNode {

	public EngineNode(String type, String name) {
		super(type, name);
	}
}
