package unnamed;

/** A shape of the scene. */
public interface Shape {
}
