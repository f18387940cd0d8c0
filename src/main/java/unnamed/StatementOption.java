package unnamed;

/** How a database statement is created. */
public interface StatementOption {
}
