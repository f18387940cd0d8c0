/*
 * Gives read-only access to three double coordinates; an implementer supplies all three getters.
 */
package geometry;

/** Three coordinates, as a vector or point of this package gives them. */
public interface Tuple3 {

	double getX();

	double getY();

	double getZ();
}
