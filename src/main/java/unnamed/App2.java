package unnamed;

/** The application's editing state, as the scene nodes see it. */
public class App2 {
}
