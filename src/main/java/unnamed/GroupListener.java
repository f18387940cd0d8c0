/*
 * Five callbacks, for a group's start, stop, selection, deselection and change.
 */
package unnamed;

/** Is told about changes of node groups. */
public interface GroupListener {

	void onGroupStart(GroupEvent event);

	void onGroupStop(GroupEvent event);

	void onGroupSelect(GroupEvent event);

	void onGroupDeselect(GroupEvent event);

	void onGroupChange(GroupEvent event);
}
