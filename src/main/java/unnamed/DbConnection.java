/*
 * Keeps one JDBC connection per schema name, each to an embedded H2 database file named after the
 * schema inside the given folder. open creates or reuses the cached connection under the object's
 * lock, createStatement wraps it and turns failures into a logged null, and close shuts every
 * connection down. After close the cache is empty, so the next open connects again.
 */
package unnamed;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/** The project's database: one embedded H2 file database per schema name, under the project's data folder. */
public class DbConnection {

	private static String flag;

	/** The open JDBC connection of each schema. */
	public final Map<String, Connection> connections = new HashMap<>();
	private final Path folder;

	public DbConnection(Path folder) {
		this.folder = folder;
	}

	/** The schema's connection, opened (and its file database created) on first use. */
	public synchronized Connection open(String schema) throws SQLException {
		Connection connection = connections.get(schema);
		if (connection == null || connection.isClosed()) {
			// H2 file URL of folder/schema as an absolute path, e.g. schema "jobs" gives the file
			// database at folder/jobs; a cached connection that was closed is replaced the same
			// way.
			connection = DriverManager.getConnection("jdbc:h2:file:" + folder.resolve(schema).toAbsolutePath());
			connections.put(schema, connection);
		}
		return connection;
	}

	/** A statement on the schema's database, or null where the database can't be opened. */
	public Statement createStatement(String schema, StatementOption option) {
		try {
			return open(schema).createStatement();
		} catch (SQLException e) {
			Log.logger.fatal(Log.stackTrace(e));
			return null;
		}
	}

	public synchronized void close() {
		// A connection that fails to close is logged and the loop goes on, so the remaining
		// connections still get closed.
		for (Connection connection : connections.values()) {
			try {
				connection.close();
			} catch (SQLException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		connections.clear();
	}

	public static String getFlag() {
		return flag;
	}

	public static void setFlag(String value) {
		flag = value;
	}
}
