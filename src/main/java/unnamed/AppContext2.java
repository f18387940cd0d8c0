package unnamed;

/** A context whose debug flag makes the table models print their edits. */
public class AppContext2 {

	public boolean debug;
}
