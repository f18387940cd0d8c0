package unnamed;

/** A rigid frame: an origin and three axes. */
public class Matrix {
}
