/*
 * Two constants, compared by identity like any enum, each naming one command a panel can send.
 */
package unnamed;

/** The commands that the tool panels send to the application host. */
public enum CommandType {
	SET_ITEM_CREATE_MODE_CLASS, APPLY_NODE_IN_SITE_LEVEL_COMPONENT
}
