/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: the base of the SDK's model writers. */
public abstract class Base_Writer {
}
