/*
 * Runs JavaSqlAccess against a real MariaDB database that Example.createDatabase builds once
 * before any test, so all tests share one connection and one schema. Most tests work under their
 * own e-mail domain, which keeps counts, rankings and search results free of rows left by other
 * tests. The register and upload helpers add an account or a post under such a domain. The printed
 * helper captures console output for tests that check what a main method prints.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs each job of JavaSqlAccess against a fresh database made from schema.sql on the local
 * MariaDB. Every test works in an organization of its own.
 */
class JavaSqlAccessTest {

	/**
	 * Names the suite's database, which connectsToNamedDatabase also opens on its own;
	 * createsDatabaseAndTable builds its extra database name from it.
	 */
	private static final String DB_NAME = "JavaSqlAccessTest";
	/**
	 * Set once in createDatabase and shared by every test, so a test must not close this
	 * connection or switch its database.
	 */
	private static JavaSqlAccess db;

	/**
	 * Runs once before any test; dropping and recreating the database means each run starts with
	 * empty tables.
	 */
	@BeforeAll
	static void createDatabase() {
		db = Example.createDatabase(DB_NAME);
	}

	/**
	 * Builds the eleven fields in the order Example passes to registerAccount: username, domain,
	 * hashed password, name "Name of <user>", class "2027", security question and answer, empty
	 * invitation code, status "Student", empty notes and a fixed date. Later assertions rely on
	 * those exact values.
	 */
	private static boolean register(String username, String domain, String password) {
		String[] account = { username, domain, db.encryptPassword(password), "Name of " + username, "2027",
				"First pet?", "Rex", "", "Student", "", "2026-12-17" };
		return db.registerAccount("Accounts", account);
	}

	/**
	 * Every post gets "Science" as second field and "Biology" as third, content "About <title>",
	 * file "files/<title>" and uploader "<user>@<domain>". Index 1 of uploadPost's result is the
	 * new post id.
	 */
	private static int upload(String username, String domain, String title, boolean toPublic) {
		Post post = new Post(title, "Science", "Biology", "About " + title, "files/" + title, username + "@" + domain,
				toPublic, -1);
		return (int) db.uploadPost(post)[1];
	}

	/**
	 * Routes both System.out and System.err into one auto-flushing buffer, so error traces are
	 * captured as well. It is package-visible because PostTest reuses it.
	 */
	static String printed(Runnable run) {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(buffer, true);
		System.setOut(capture);
		System.setErr(capture);
		try {
			run.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString();
	}

	@Test
	void connectsToNamedDatabase() throws SQLException {
		JavaSqlAccess access = new JavaSqlAccess(DB_NAME);
		assertEquals(DB_NAME, access.getDbName());
		// getCatalog shows the connection really opened DB_NAME, not just that the name was
		// stored.
		assertEquals(DB_NAME, access.getDbConn().getCatalog());
		// setDbName alone does not reconnect; setDbConn does, and for a database that does not
		// exist the connection is expected to become null rather than throw.
		access.setDbName("NoSuchDatabase");
		access.setDbConn();
		assertNull(access.getDbConn());
	}

	@Test
	void createsDatabaseAndTable() throws SQLException {
		String name = DB_NAME + "Extra";
		// An empty name connects with no database selected, which is what lets this object drop
		// and create databases.
		JavaSqlAccess access = new JavaSqlAccess("");
		access.getDbConn().createStatement().executeUpdate("DROP DATABASE IF EXISTS " + name);
		access.createDb(name);
		// Right after createDb the connection is expected null; createTable leaves it on the new
		// database, which the unqualified insert below relies on.
		assertNull(access.getDbConn());
		access.createTable("CREATE TABLE Notes (Line VARCHAR(20))", name);
		PreparedStatement ps = access.getDbConn().prepareStatement("INSERT INTO Notes VALUES (?)");
		ps.setString(1, "hello");
		ps.executeUpdate();
		// getData returns the chosen columns of each row as strings, so one row with one column
		// reads as [[hello]].
		assertEquals(List.of(List.of("hello")), access.getData("Notes", new String[] { "Line" }));
		access.getDbConn().createStatement().executeUpdate("DROP DATABASE " + name);
	}

	@Test
	void readsChosenColumnsAsRowsAndArray() {
		register("dora", "data.edu", "pw");
		ArrayList<ArrayList<String>> rows = db.getData("Accounts", new String[] { "Name", "EmailDomain" });
		// Accounts also holds rows from other tests, so dora's row is found by value; indexOf
		// compares the lists with equals.
		int row = rows.indexOf(List.of("Name of dora", "data.edu"));
		assertTrue(row >= 0);
		// to2dArray keeps row order, so the index found in the list addresses the same row in the
		// array.
		Object[][] table = db.to2dArray(rows);
		assertEquals(rows.size(), table.length);
		assertArrayEquals(new Object[] { "Name of dora", "data.edu" }, table[row]);
		assertEquals(0, db.to2dArray(new ArrayList<ArrayList<String>>()).length);
	}

	@Test
	void registersAccountOnceWithScoreboardRow() {
		String[] email = { "erin", "register.edu" };
		assertFalse(db.checkDuplicateEmail("erin", "register.edu"));
		assertTrue(register("erin", "register.edu", "pw"));
		assertTrue(db.checkDuplicateEmail("erin", "register.edu"));
		db.createScoreboardRow(email);
		// A second createScoreboardRow on an existing email resets the points rather than adding a
		// row: 7 after addPoints, then 0.
		db.addPoints(7, email);
		assertEquals(7, db.getPoints(email));
		db.createScoreboardRow(email);
		assertEquals(0, db.getPoints(email));
	}

	@Test
	void invitationCodeGivesStatusAndNotes() throws SQLException {
		// Columns are code, status and notes, which getStatus and getNotes read back. An unknown
		// code falls back to status "Student" and empty notes.
		PreparedStatement ps = db.getDbConn().prepareStatement("INSERT INTO InvitationCodes VALUES (?,?,?)");
		ps.setString(1, "TEACH");
		ps.setString(2, "Teacher");
		ps.setString(3, "Invited by the staff");
		ps.executeUpdate();
		assertEquals("Teacher", db.getStatus("TEACH"));
		assertEquals("Invited by the staff", db.getNotes("TEACH"));
		assertEquals("Student", db.getStatus("UNKNOWN"));
		assertEquals("", db.getNotes("UNKNOWN"));
	}

	@Test
	void logsInWithMd5OfPassword() {
		register("finn", "login.edu", "right");
		// encryptPassword is pinned to a fixed hex digest of "abc". logIn hashes the given
		// password the same way and also matches the domain, so the right password under another
		// domain fails.
		assertEquals("9098b617171e5464c43a69093fed6963", db.encryptPassword("abc"));
		assertTrue(db.logIn("Accounts", "finn", "login.edu", "right"));
		assertFalse(db.logIn("Accounts", "finn", "login.edu", "wrong"));
		assertFalse(db.logIn("Accounts", "finn", "other.edu", "right"));
	}

	@Test
	void recoversPassword() {
		register("gus", "recover.edu", "old");
		assertEquals("First pet?", db.getSecurityQuestion("gus", "recover.edu"));
		// For an unknown user, this error text comes back instead of a question.
		assertEquals("Security Question not found. [ERR: SA-739]", db.getSecurityQuestion("nobody", "recover.edu"));
		assertFalse(db.checkSecurityAnswer("gus", "recover.edu", "Max"));
		assertTrue(db.checkSecurityAnswer("gus", "recover.edu", "Rex"));
		assertTrue(db.updatePassword("gus", "recover.edu", "new"));
		assertTrue(db.logIn("Accounts", "gus", "recover.edu", "new"));
		assertFalse(db.logIn("Accounts", "gus", "recover.edu", "old"));
	}

	@Test
	void givesProfileFigures() {
		register("hana", "profile.edu", "pw");
		upload("hana", "profile.edu", "Kept", true);
		// Two uploads and one deletePost leave getMyPostCount at 1, so deleted posts are not
		// counted.
		db.deletePost(upload("hana", "profile.edu", "Deleted", true));
		assertEquals("Name of hana", db.getName("hana", "profile.edu"));
		// The placeholder name for an unknown account also shows in ranking charts.
		assertEquals("[Deleted Account]", db.getName("nobody", "profile.edu"));
		assertEquals("2027", db.getClassOf("hana", "profile.edu"));
		assertEquals(1, db.getMyPostCount(new String[] { "hana", "profile.edu" }));
	}

	@Test
	void deletesAccountAndScoreboardRow() {
		register("ivan", "delete.edu", "pw");
		db.createScoreboardRow(new String[] { "ivan", "delete.edu" });
		assertTrue(db.deleteAccount("ivan", "delete.edu"));
		assertFalse(db.checkDuplicateEmail("ivan", "delete.edu"));
		// deleteAccount also drops the user's scoreboard row, so the chart for this domain is
		// empty.
		assertEquals(List.of(), db.getRankingChart("delete.edu"));
	}

	@Test
	void deletesOnlyTheUsersRecords() {
		// These scoreboard rows have no accounts. deleteRecords removes only uma's row, and val's
		// name shows as the placeholder.
		db.createScoreboardRow(new String[] { "uma", "records.edu" });
		db.createScoreboardRow(new String[] { "val", "records.edu" });
		assertTrue(db.deleteRecords("Scoreboard", "uma"));
		assertEquals(List.of(List.of("val", "[Deleted Account]", 0)), db.getRankingChart("records.edu"));
	}

	@Test
	void uploadsPostAndReadsItBack() {
		int id = upload("jo", "post.edu", "Algebra", false);
		// After an upload with id n, getUniquePostId gives n + 1.
		assertEquals(id + 1, db.getUniquePostId());
		Post post = db.getPostWithId(id);
		assertEquals(id, post.getPostId());
		// getData gives the seven constructor fields without the id, with visibility last.
		assertArrayEquals(new Object[] { "Algebra", "Science", "Biology", "About Algebra", "files/Algebra",
				"jo@post.edu", false }, post.getData());
		assertNull(db.getPostWithId(id + 1000));
	}

	@Test
	void deletedPostReadsAsNull() {
		int id = upload("kim", "post.edu", "Geometry", true);
		assertTrue(db.deletePost(id));
		assertNull(db.getPostWithId(id));
	}

	@Test
	void listsUploaderPostsByViewer() {
		String[] lee = { "lee", "list.edu" };
		register("lee", "list.edu", "pw");
		int open = upload("lee", "list.edu", "Open", true);
		int closed = upload("lee", "list.edu", "Closed", false);
		db.deletePost(upload("lee", "list.edu", "Gone", true));
		// Rows are post id, subject, title and uploader name, in upload order; the deleted post is
		// left out. A viewer from the uploader's domain sees public and private posts. Another
		// domain sees only public posts, with title and name prefixed "[*]". An email without "@"
		// splits to one element and yields a single row of error text.
		assertEquals(List.of(List.of(open, "Biology", "Open", "Name of lee"),
				List.of(closed, "Biology", "Closed", "Name of lee")), db.getPostsWithUploader(lee, "list.edu"));
		assertEquals(List.of(List.of(open, "Biology", "[*] Open", "[*] Name of lee")),
				db.getPostsWithUploader(lee, "other.edu"));
		assertEquals(List.of(List.of("ERR", "ERR", "Error: Incorrect email format, please search again.", "ERR")),
				db.getPostsWithUploader("lee".split("@"), "list.edu"));
	}

	@Test
	void searchesPublicAndPrivatePosts() {
		register("mia", "search.edu", "pw");
		int open = upload("mia", "search.edu", "Quasar open", true);
		int closed = upload("mia", "search.edu", "Quasar closed", false);
		// "Bio" and "Sci" match "Biology" and "Science" as partial text, and an empty filter
		// matches anything.
		assertEquals(List.of(List.of(open, "Biology", "Quasar open", "Name of mia"),
				List.of(closed, "Biology", "Quasar closed", "Name of mia")),
				db.searchPost("Quasar", "Bio", "Sci", 1, "search.edu"));
		// "About Quasar" appears only in the content, yet both posts are found, so the search
		// reaches content. From far.edu, 0 gives nothing while 1 gives only the public post,
		// marked "[*]".
		assertEquals(2, db.searchPost("About Quasar", "", "", 0, "search.edu").size());
		assertEquals(List.of(List.of(open, "Biology", "[*] Quasar open", "[*] Name of mia")),
				db.searchPost("Quasar", "", "", 1, "far.edu"));
		assertEquals(List.of(), db.searchPost("Quasar", "", "", 0, "far.edu"));
		assertEquals(List.of(), db.searchPost("Quasar", "Physics", "", 1, "search.edu"));
	}

	@Test
	void ratesPostOnceAndAverages() {
		int id = upload("ned", "rate.edu", "Rated", true);
		String[] ann = { "ann", "rate.edu" };
		// An unrated post gives two "No Rating" strings with count and total 0.
		assertArrayEquals(new Object[] { "No Rating", "No Rating", 0, 0 }, db.getRating(id));
		assertFalse(db.userAlreadyRatedPost(id, ann));
		int ratingId = db.getUniqueRatingId();
		assertTrue(db.ratePost(id, 4, ann));
		assertEquals(ratingId + 1, db.getUniqueRatingId());
		assertTrue(db.userAlreadyRatedPost(id, ann));
		assertTrue(db.ratePost(id, 5, new String[] { "bob", "rate.edu" }));
		// Ratings 4 and 5 give count 2 and total 9, so the average 9 / 2 = 4.5 shows as "4.5" and
		// with two decimals as "4.50".
		assertArrayEquals(new Object[] { "4.5", "4.50", 2, 9 }, db.getRating(id));
		// Once deleteRecords removes ann's rating from Ratings, ratePost for her succeeds again.
		assertTrue(db.deleteRecords("Ratings", "ann"));
		assertTrue(db.ratePost(id, 3, ann));
	}

	@Test
	void commentsOnPost() {
		register("olga", "comment.edu", "pw");
		int id = upload("olga", "comment.edu", "Discussed", true);
		int commentId = db.getUniqueCommentId();
		assertTrue(db.uploadComment(id, "Nice", "olga", "comment.edu"));
		assertTrue(db.uploadComment(id, "Thanks", "olga", "comment.edu"));
		// Each row holds comment id, post id, username, domain, text, a true flag and the
		// commenter's name, oldest first. Ids run on from getUniqueCommentId one per comment.
		assertEquals(List.of(List.of(commentId, id, "olga", "comment.edu", "Nice", true, "Name of olga"),
				List.of(commentId + 1, id, "olga", "comment.edu", "Thanks", true, "Name of olga")), db.getComments(id));
		assertEquals(2, db.getCommentCount(id, "olga", "comment.edu"));
		// Counts comments by one user on one post, so a user who has not commented gets 0.
		assertEquals(0, db.getCommentCount(id, "pia", "comment.edu"));
		assertTrue(db.uploadComment(id, "Later", "pia", "comment.edu"));
		assertTrue(db.deleteRecords("Comments", "olga"));
		assertTrue(db.uploadComment(id, "Again", "pia", "comment.edu"));
		assertTrue(db.uploadComment(id, "Once more", "pia", "comment.edu"));
	}

	@Test
	void ranksUsersOnScoreboard() {
		for (String user : new String[] { "ray", "sue", "tom" }) {
			register(user, "rank.edu", "pw");
			db.createScoreboardRow(new String[] { user, "rank.edu" });
		}
		db.addPoints(5, new String[] { "ray", "rank.edu" });
		db.addPoints(9, new String[] { "sue", "rank.edu" });
		// addPoints takes signed amounts: 9 then -2 leaves 7.
		db.addPoints(-2, new String[] { "sue", "rank.edu" });
		assertEquals(7, db.getPoints(new String[] { "sue", "rank.edu" }));
		assertEquals(3, db.getUserCountInOrganization("rank.edu"));
		// Rank 1 goes to the most points: sue 7, ray 5, tom 0, so tom is 3. The chart lists
		// username, name and points in that order.
		assertEquals(1, db.getUserRank("sue", "rank.edu"));
		assertEquals(3, db.getUserRank("tom", "rank.edu"));
		assertEquals(List.of(List.of("sue", "Name of sue", 7), List.of("ray", "Name of ray", 5),
				List.of("tom", "Name of tom", 0)), db.getRankingChart("rank.edu"));
	}

	@Test
	void mainConnectsToTheDatabaseItNames() throws SQLException {
		// When the database JavaSqlAccess.main connects to does not exist, the output carries
		// "Unknown database 'name'". The test then creates that database, reruns main and drops it
		// again, so either path must report a successful connection.
		String output = printed(() -> JavaSqlAccess.main(new String[0]));
		Matcher missing = Pattern.compile("Unknown database '(\\w+)'").matcher(output);
		if (missing.find()) {
			new JavaSqlAccess("").createDb(missing.group(1));
			output = printed(() -> JavaSqlAccess.main(new String[0]));
			new JavaSqlAccess("").getDbConn().createStatement().executeUpdate("DROP DATABASE " + missing.group(1));
		}
		assertTrue(output.contains("Successfully connected"), output);
	}
}
