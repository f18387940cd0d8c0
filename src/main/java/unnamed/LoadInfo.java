/*
 * A plain mutable holder filled in by a load; its fields start null or false.
 */
package unnamed;

/** What a load read: the format of the stream, its filters and whether it held a single target. */
public class LoadInfo {
	public String format;
	public String formatFilter;
	public String filter;
	public boolean singleMode;
}
