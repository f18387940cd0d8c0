/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: the length unit of a CAD writer's parameters. */
public enum Base_LengthUnit {
	Base_LU_Meters
}
