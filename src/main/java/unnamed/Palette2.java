package unnamed;

/** A node of the model coloured from a palette. */
public interface Palette2 {
}
