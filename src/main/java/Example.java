import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Arrays;

/**
 * An example caller of JavaSqlAccess. It creates its own database from schema.sql, registers two
 * accounts of one organization and runs the main jobs on them, printing each result.
 */
public class Example {

	/**
	 * Drops the named database where it exists, creates it again with createDb and creates each
	 * table of schema.sql in it with createTable.
	 *
	 * @param dbName The database name
	 *
	 * @return A JavaSqlAccess connected to the new database
	 */
	public static JavaSqlAccess createDatabase(String dbName) {
		JavaSqlAccess db = new JavaSqlAccess("");
		String schema = "";
		try (InputStream in = Example.class.getResourceAsStream("/schema.sql")) {
			schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
		}
		try {
			db.getDbConn().createStatement().executeUpdate("DROP DATABASE IF EXISTS " + dbName);
			db.getDbConn().close();
		} catch (SQLException se) {
			se.printStackTrace(System.err);
		}
		db.createDb(dbName);
		for (String statement : schema.split(";")) {
			if (!statement.isBlank()) {
				db.createTable(statement, dbName);
			}
		}
		return db;
	}

	/**
	 * Runs the example on the database ExampleDb.
	 *
	 * @param args No arguments
	 */
	public static void main(String[] args) {
		JavaSqlAccess db = createDatabase("ExampleDb");
		String domain = "school.edu";
		String invitationCode = "WELCOME";
		String[][] users = { { "ann", "Ann Lee", "2027" }, { "bob", "Bob Kim", "2028" } };
		for (String[] user : users) {
			System.out.println("Duplicate e-mail " + user[0] + ": " + db.checkDuplicateEmail(user[0], domain));
			String[] account = { user[0], domain, db.encryptPassword("secret-" + user[0]), user[1], user[2],
					"First pet?", "Rex", invitationCode, db.getStatus(invitationCode), db.getNotes(invitationCode),
					LocalDate.now().toString() };
			System.out.println("Registered " + user[0] + ": " + db.registerAccount("Accounts", account));
			db.createScoreboardRow(new String[] { user[0], domain });
		}
		System.out.println("Log in with the right password: " + db.logIn("Accounts", "ann", domain, "secret-ann"));
		System.out.println("Log in with a wrong password: " + db.logIn("Accounts", "ann", domain, "secret"));

		Post post = new Post("Cell division", "Science", "Biology", "Mitosis and meiosis", "files/cells.pdf",
				"ann@" + domain, false, -1);
		Object[] upload = db.uploadPost(post);
		int postId = (int) upload[1];
		System.out.println("Uploaded post " + postId + ": " + upload[0]);
		System.out.println("Search for 'cell': " + db.searchPost("cell", "Biology", "", 1, domain));

		String[] bob = { "bob", domain };
		System.out.println("Rated by bob: " + db.ratePost(postId, 4, bob));
		System.out.println("Rating: " + Arrays.toString(db.getRating(postId)));
		System.out.println("Commented by bob: " + db.uploadComment(postId, "Very clear, thanks!", "bob", domain));
		System.out.println("Comments: " + db.getComments(postId));

		db.addPoints(10, new String[] { "ann", domain });
		db.addPoints(5, bob);
		System.out.println("Ranking chart: " + db.getRankingChart(domain));
	}
}
