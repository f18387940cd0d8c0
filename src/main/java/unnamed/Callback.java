package unnamed;

/** A folder of the project. */
public class Callback {
}
