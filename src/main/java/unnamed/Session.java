package unnamed;

/** One working session on a project. */
public class Session {
}
