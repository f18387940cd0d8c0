package unnamed;

/** An element of the scene that can be painted. */
public interface Shape {
}
