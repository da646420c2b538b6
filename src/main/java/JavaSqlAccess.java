import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * A class that acts as interface to interact with SQL Database.
 * 
 * This class processes all the SQL Queries and also handles almost all of the
 * Exception Handling, unless otherwise noted
 */
public class JavaSqlAccess {

	private String dbName;
	private Connection dbConn;
	private ArrayList<ArrayList<String>> data; // Raw SQL to JAVA data

	/**
	 * A constructor without a database name. No connection is made.
	 */
	public JavaSqlAccess() {
		dbName = "";
		dbConn = null;
		data = null;
	}

	/**
	 * Constructor with one argument: the database name.
	 *
	 * @param dbName The database name
	 */
	public JavaSqlAccess(String dbName) {
		setDbName(dbName);
		setDbConn();
		setData(null);
	}

	/**
	 * A setter method for name of the database
	 *
	 * @param dbName The database name
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * A setter method for the DB Connection.
	 */
	public void setDbConn() {
		String connectionURL = "jdbc:mysql://localhost:3306/" + dbName;
		if (dbConn != null) {
			try {
				dbConn.close();
			} catch (SQLException se) {
				se.printStackTrace(System.err);
			}
		}
		dbConn = null;
		try {
			Class.forName("com.mysql.jdbc.Driver");
			dbConn = DriverManager.getConnection(connectionURL, "root", "<db_password>");
			System.out.println("Successfully connected");
		} catch (ClassNotFoundException cnfe) { // Handles class not found exception
			System.out.println("Failed to make DB connection, Class for name not found.");
			cnfe.printStackTrace(System.err);
		} catch (SQLException se) { // Handles SQL Exception
			System.out.println("Failed to make DB connection. SQL Connection error.");
			se.printStackTrace(System.err);
		}
	}

	/**
	 * A setter method for data.
	 *
	 * @param data The list
	 */
	public void setData(ArrayList<ArrayList<String>> data) {
		this.data = data;
	}

	/**
	 * A getter method for DB name.
	 *
	 * @return dbName Name of the database
	 */
	public String getDbName() {
		return dbName;
	}

	/**
	 * A getter method for DB connection.
	 *
	 *
	 * @return dbConn Returns connection to db.
	 */
	public Connection getDbConn() {
		return dbConn;
	}

	/**
	 * A getter method to return data given a table and the specific columns as the
	 * tableHeader. Only the columns in the tableHeader are read, in that order.
	 *
	 * @param tableName
	 * @param tableHeader
	 *
	 * @return data
	 */
	public ArrayList<ArrayList<String>> getData(String tableName, String[] tableHeader) {
		Statement s = null;
		ResultSet rs = null;

		data = new ArrayList<ArrayList<String>>();

		try {
			s = dbConn.createStatement();

			String dbQuery = "SELECT * FROM " + tableName;
			rs = s.executeQuery(dbQuery);

			while (rs.next()) {
				ArrayList<String> row = new ArrayList<String>();
				for (int i = 0; i < tableHeader.length; i++) {
					row.add(rs.getString(tableHeader[i]));
				}
				data.add(row);
			}

			System.out.println("Get data success");
		} catch (SQLException se) {
			System.out.println("Error: SQL Exception, unable to get data.");
			se.printStackTrace(System.err);
		}
		return data;
	}

	/**
	 * Creates a new DB with the given name and sets it as the current DB name. The
	 * current DB connection is cleared.
	 *
	 * @param newDbName
	 */
	public void createDb(String newDbName) {
		String connectionURL = "jdbc:mysql://localhost:3306/";

		setDbName(newDbName);
		dbConn = null;
		try {
			Class.forName("com.mysql.jdbc.Driver");

			try (Connection newConn = DriverManager.getConnection(connectionURL, "root", "<db_password>")) {
				Statement s = newConn.createStatement();
				s.executeUpdate("Create DATABASE " + dbName);

				System.out.println("New DB " + dbName + " was successfully created.");
			}
		} catch (ClassNotFoundException cnfe) { // Handles class not founc exception
			System.out.println("Error: Failed to make DB connection. Class for name not found.");
			cnfe.printStackTrace(System.err);
		} catch (SQLException se) { // Handles SQL Exception
			System.out.println("Error: Failed to make DB connection. SQL Connection error.");
			se.printStackTrace(System.err);
		}
	}

	/**
	 * Connects to the given database and executes the given query to create a new
	 * table in it.
	 *
	 * @param newTableQuery The SQL Query used to create a new table
	 * @param dbName        The name of the database to be created table into
	 */
	public void createTable(String newTableQuery, String dbName) {
		setDbName(dbName);
		setDbConn();

		try {
			Statement s = dbConn.createStatement();

			s.execute(newTableQuery);
			System.out.println(newTableQuery + "\nTable created.");
		} catch (SQLException se) { // Handles SQL Exception
			System.out.println("Error: SQL Connection error.");
			se.printStackTrace(System.err);
		}
	}

	/**
	 * Transforms a two dimensional ArrayList into a compatible two dimensional
	 * Object array.
	 *
	 * @param receivedData
	 */
	public Object[][] to2dArray(ArrayList<ArrayList<String>> receivedData) {
		int columnCount = receivedData.isEmpty() ? 0 : receivedData.get(0).size();
		int rowCount = receivedData.size();
		Object[][] data = new Object[rowCount][columnCount];
		for (int x = 0; x < rowCount; x++) {
			ArrayList<String> row = receivedData.get(x);
			for (int y = 0; y < columnCount; y++) {
				data[x][y] = row.get(y);
			}
		}
		return data;
	}

	/**
	 * This method is created only for inserting into database. The table must have
	 * 11 (eleven) columns, with wanted data in every respective column.
	 *
	 * @param tableName
	 * @param data
	 *
	 * @return True only when there is a successful insert of row.
	 */
	public boolean registerAccount(String tableName, String[] data) {
		boolean success = false;

		try {
			PreparedStatement ps = dbConn
					.prepareStatement("INSERT INTO " + tableName + " VALUES (?,?,?,?,?,?,?,?,?,?,?)");
			for (int i = 0; i < 11; i++) {
				ps.setString(i + 1, data[i]);
			}
			ps.executeUpdate();
			success = true;
		} catch (SQLException se) {
			success = false;
			System.out.println("SQL Exception: ");
			se.printStackTrace();
		}
		return success;
	}

	/**
	 * A mehtod specialized for log in only When the email and the password match on
	 * the same row, the system may log in successfully.
	 *
	 * @param tableName     The table wanted to be checked for
	 * @param emailUsername The Username portion of the email
	 * @param emailDomain   The domain of the email (Organization)
	 * @param password      The password
	 *
	 * @return True only when an account with the same email and password exists.
	 */
	public boolean logIn(String tableName, String emailUsername, String emailDomain, String password) {
		boolean success = false;
		String encryptedPassword = encryptPassword(password);

		int counter = 0;

		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM " + tableName
					+ " WHERE EmailUsername=? AND EmailDomain=? AND Password=?");

			ps.setString(1, emailUsername);
			ps.setString(2, emailDomain);
			ps.setString(3, encryptedPassword);

			rs = ps.executeQuery();

			if (rs.next()) {
				counter++;
			}

			if (counter == 0) {
				success = false;
			} else if (counter == 1) {
				success = true;
			}
		} catch (SQLException se) {
			success = false;
			se.printStackTrace();
		}

		return success;
	}

	/**
	 * Deletes an account. Deletes the user from the accounts and the scoreboard.
	 * If the deletion from one table failed, it will stop process immediately
	 * without deleting from the other table.
	 *
	 * @param username     Username to be deleted
	 * @param organization Organization to be deleted
	 *
	 * @return True if there aren't any SQL Exception
	 */
	public boolean deleteAccount(String username, String organization) {
		boolean success = false;

		try {
			PreparedStatement ps = dbConn.prepareStatement("DELETE FROM Accounts WHERE EmailUsername=? AND EmailDomain=?");
			ps.setString(1, username);
			ps.setString(2, organization);
			ps.executeUpdate();

			ps = dbConn.prepareStatement("DELETE FROM Scoreboard WHERE EmailUsername=? AND EmailDomain=?");
			ps.setString(1, username);
			ps.setString(2, organization);
			ps.executeUpdate();

			success = true;
		} catch (SQLException se) {
			success = false;
		}
		return success;
	}

	public boolean deleteRecords(String tableName, String username) {
		boolean success = false;

		try {
			PreparedStatement ps = dbConn.prepareStatement("DELETE FROM " + tableName + " WHERE EmailUsername=?");
			ps.setString(1, username);
			ps.executeUpdate();

			success = true;
		} catch (SQLException se) {
			success = false;
		}
		return success;
	}

	/**
	 * Updates the password of the user.
	 *
	 * @param username    The Username
	 * @param organization The Organization Domain
	 * @param newPassword The new password
	 *
	 * @return True if there aren't any SQExceptions
	 */
	public boolean updatePassword(String username, String organization, String newPassword) {
		boolean success = true;
		String encryptedPassword = encryptPassword(newPassword);

		try {
			PreparedStatement ps = dbConn
					.prepareStatement("UPDATE Accounts SET Password=? WHERE EmailUsername=? AND EmailDomain=?");
			ps.setString(1, encryptedPassword);
			ps.setString(2, username);
			ps.setString(3, organization);
			ps.executeUpdate();

			success = true;

			System.out.println("Password Update SUCCESS for " + username);
		} catch (SQLException se) {
			success = false;
			se.printStackTrace();
			System.out.println("Password Update FAILED for " + username);
		}
		return success;
	}

	/**
	 * Takes the given password parameter and returns its MD5 hash as a hex
	 * string.
	 *
	 *
	 * @param password
	 *
	 * @return The MD5 hashed password
	 */
	public String encryptPassword(String password) {
		String output = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(password.getBytes());

			byte[] bytes = md.digest();

			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				builder.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
			}
			output = builder.toString();
		} catch (NoSuchAlgorithmException nsaex) {
			nsaex.printStackTrace();
		}

		return output;
	}

	/**
	 * Checks duplicate email for the registration system.
	 *
	 * @param emailUsername The local part of the email
	 * @param emailDomain   The domain of the email
	 *
	 * @return True if there is already at least 1 (one) account with the same
	 *         email, or if an SQL Exception occurs.
	 */
	public boolean checkDuplicateEmail(String emailUsername, String emailDomain) {
		String tableName = "Accounts";

		try {
			int counter = 0;

			ResultSet rs = null;

			PreparedStatement ps = dbConn
					.prepareStatement("SELECT * FROM " + tableName + " WHERE EmailUsername=? AND EmailDomain=?");
			ps.setString(1, emailUsername);
			ps.setString(2, emailDomain);

			rs = ps.executeQuery();

			while (rs.next()) {
				counter++;
			}

			System.out.println("Counter: " + counter);

			if (counter == 1) {
				return true;
			} else if (counter == 0) {
				return false;
			} else {
				System.out.println("ALERT: 2 or more accounts exist with same usernames");
				return true;
			}
		} catch (SQLException se) {
			System.out.println("Error");
			se.printStackTrace(System.err);
		}

		return true;
	}

	/**
	 * Gets the status that the given invitation code gives to a new account.
	 *
	 * @param invitationCode The invitation code
	 *
	 * @return The Status of the code's row in InvitationCodes, or "Student" when
	 *         no row matches
	 */
	public String getStatus(String invitationCode) {
		return getInvitationCodeValue(invitationCode, "Status", "Student");
	}

	/**
	 * Gets the notes that the given invitation code gives to a new account.
	 *
	 * @param invitationCode The invitation code
	 *
	 * @return The Notes of the code's row in InvitationCodes, or "" when no row
	 *         matches
	 */
	public String getNotes(String invitationCode) {
		return getInvitationCodeValue(invitationCode, "Notes", "");
	}

	private String getInvitationCodeValue(String invitationCode, String columnName, String defaultValue) {
		String value = defaultValue;
		try {
			ResultSet rs = null;
			PreparedStatement ps = dbConn
					.prepareStatement("SELECT " + columnName + " FROM InvitationCodes WHERE InvitationCode=?");

			ps.setString(1, invitationCode);

			rs = ps.executeQuery();
			if (rs.next()) {
				value = rs.getString(columnName);
			}
		} catch (SQLException se) {
			System.out.println("Error! Could not retrieve " + columnName);
			se.printStackTrace();
		}
		return value;
	}

	/**
	 * Uploads a post
	 *
	 * @param postObj The Post object to be uploaded
	 *
	 * @return An array of object with following indexes: [0] - Boolean True when
	 *         the post is successfully uploaded. [1] - If [0] is true: Integer: The
	 *         posts uniqueId If [0] is false: -1 (negative 1)
	 */
	public Object[] uploadPost(Post postObj) {
		Object[] returnObj = new Object[2];
		try {
			int uniqueId = getUniquePostId();
			PreparedStatement ps = dbConn.prepareStatement("INSERT INTO Posts VALUES (?,?,?,?,?,?,?,?,?,?)");
			ps.setInt(1, uniqueId); // UniqueId
			ps.setString(2, postObj.getPostTitle()); // Title
			ps.setString(3, postObj.getPostSubjectArea()); // SubjectArea
			ps.setString(4, postObj.getPostSubject()); // Subject
			ps.setString(5, postObj.getPostContent()); // Description
			ps.setString(6, postObj.getPostURL()); // URL
			ps.setBoolean(7, postObj.getUploadItToPublic()); // Visibility
			ps.setBoolean(8, true); // Uploaded
			String[] splittedEmail = postObj.getPostUploaderEmail().split("@");
			ps.setString(9, splittedEmail[0]); // UploaderUsername
			ps.setString(10, splittedEmail[1]); // UploaderOrganization

			ps.executeUpdate();

			returnObj[0] = true;
			returnObj[1] = uniqueId;
		} catch (SQLException se) { // Handles SQL Exception
			returnObj[0] = false;
			returnObj[1] = -1;
			se.printStackTrace();
		}
		return returnObj;
	}

	public int getUniquePostId() {
		int uniqueId = -1;
		try {
			ResultSet rs = null;
			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Posts");
			rs = ps.executeQuery();
			int counter = 0;
			while (rs.next()) {
				counter++;
			}
			System.out.println("# of posts " + counter);
			// Assign the next uniqueId after the post count
			uniqueId = counter + 1;
		} catch (SQLException se) {
			se.printStackTrace();
		}
		return uniqueId;
	}

	/**
	 * Gets the information of a post with the given postId, if the post was deleted
	 * before, the method will return null.
	 *
	 * @param postId The unique post Id
	 *
	 * @return Post class object.
	 */
	public Post getPostWithId(int postId) {
		Post postObj = new Post();
		String[] tableHeader = { "UniqueId", "Title", "SubjectArea", "Subject", "Description", "Url", "Visibility",
				"Uploaded", "UploaderUsername", "UploaderOrganization" };
		try {
			ResultSet rs = null;
			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Posts WHERE UniqueId=?");
			ps.setInt(1, postId);
			rs = ps.executeQuery();

			rs.next(); // Gets the result first

			boolean postIsUploaded = rs.getBoolean("Uploaded");

			if (!postIsUploaded) {
				return null;
			}

			postObj.setData(rs.getString("Title"), rs.getString("SubjectArea"), rs.getString("Subject"),
					rs.getString("Description"), rs.getString("Url"),
					rs.getString("UploaderUsername") + "@" + rs.getString("UploaderOrganization"),
					rs.getBoolean("Visibility"));
			postObj.setPostId(postId);

			return postObj;
		} catch (SQLException se) {
			System.out.println("SQL Exception error");
			se.printStackTrace();
			return null;
		}
	}

	public String getName(String emailUsername, String emailDomain) {
		String name = "[Deleted Account]";
		try {
			ResultSet rs = null;
			PreparedStatement ps = dbConn
					.prepareStatement("SELECT Name FROM Accounts WHERE EmailUsername=? AND EmailDomain=?");

			ps.setString(1, emailUsername);
			ps.setString(2, emailDomain);

			rs = ps.executeQuery();
			while (rs.next()) {
				name = rs.getString("Name");
			}
		} catch (SQLException se) {
			System.out.println("Error! Could not retrieve name");
			se.printStackTrace();
		}
		return name;
	}

	/**
	 * Deletes a post by altering the Uploaded status only. Returns true only when
	 * no SQL Exception may occur.
	 * 
	 * @param postId The uniquePostId to be altered
	 * 
	 * @return True when there aren't any SQL Exception
	 */
	public boolean deletePost(int postId) {
		boolean success = false;
		try {
			PreparedStatement ps = dbConn.prepareStatement("UPDATE Posts SET Uploaded=false WHERE UniqueId=?");
			ps.setInt(1, postId);
			ps.executeUpdate();
			success = true;
		} catch (SQLException se) { // Handles SQL Exception
			success = false;
		}
		return success;
	}

	/**
	 * Gets the currently saved security question for this user.
	 * 
	 * @param username     The Username of the user
	 * @param organization The Organization of the user
	 * 
	 * @return String The security question
	 */
	public String getSecurityQuestion(String username, String organization) {
		String securityQuestion = "Security Question not found. [ERR: SA-739]";
		try {
			ResultSet rs = null;
			PreparedStatement ps = dbConn
					.prepareStatement("SELECT SecurityQuestion FROM Accounts WHERE EmailUsername=? AND EmailDomain=?");

			ps.setString(1, username);
			ps.setString(2, organization);

			rs = ps.executeQuery();

			if (rs.next()) {
				securityQuestion = rs.getString("SecurityQuestion");
			}
		} catch (SQLException se) { // Handles SQL Exception
			securityQuestion = "Error! Unexpected error has occured. [ERR: SA-755]";
		}

		return securityQuestion;
	}

	/**
	 * Gets the currently saved class of for this user.
	 * 
	 * @param username     The Username of the user
	 * @param organization The organization domain of the user
	 * 
	 * @return String The class of.
	 */
	public String getClassOf(String username, String organization) {
		String classOf = "Class not found. [ERR: SA-763]";
		try {
			ResultSet rs = null;
			PreparedStatement ps = dbConn
					.prepareStatement("SELECT ClassOf FROM Accounts WHERE EmailUsername=? AND EmailDomain=?");

			ps.setString(1, username);
			ps.setString(2, organization);

			rs = ps.executeQuery();

			if (rs.next()) {
				classOf = rs.getString("ClassOf");
			}
		} catch (SQLException se) { // Handles SQL Exception
			classOf = "Error! Unexpected error has occured. [ERR: SA-779]";
		}

		return classOf;
	}

	/**
	 * Compares the given security answer with the one on the database. Returns true
	 * only if there is a match and there isn't any SQL Exception.
	 * 
	 * @param username       The username
	 * @param organization   The domain of the email
	 * @param securityAnswer An unencrypted string of the security answer
	 * 
	 * @return True if the security answer is correct
	 */
	public boolean checkSecurityAnswer(String username, String organization, String securityAnswer) {
		boolean success = false;
		int counter = 0;

		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn.prepareStatement(
					"SELECT * FROM Accounts WHERE EmailUsername=? AND EmailDomain=? AND SecurityAnswer=?");

			ps.setString(1, username);
			ps.setString(2, organization);
			ps.setString(3, securityAnswer);

			rs = ps.executeQuery();

			if (rs.next()) {
				counter++;
			}

			if (counter == 0) {
				success = false;
			} else if (counter == 1) {
				success = true;
			}
		} catch (SQLException se) { // Handles SQL Exception
			success = false;
			System.out.println("Failed to log in, SQL Exception: ");
			se.printStackTrace();
		}

		return success;
	}

	/**
	 * Inserts rating into the database.
	 * 
	 * @param postId The unique post Id
	 * @param rating The integer of the rating value
	 * @param email The email of the user
	 * 
	 * @return True if the rating was recorded successfully.
	 */
	public boolean ratePost(int postId, int rating, String[] email) {
		int ratingId = getUniqueRatingId();

		boolean success;
		try {
			PreparedStatement ps = dbConn.prepareStatement("INSERT INTO Ratings VALUES (?,?,?,?,?)");

			ps.setInt(1, ratingId);
			ps.setInt(2, postId);
			ps.setString(3, email[0]);
			ps.setString(4, email[1]);
			ps.setInt(5, rating);

			ps.executeUpdate();

			success = true;
		} catch (SQLException se) { // Handles SQL Exception
			success = false;
		}
		return success;
	}

	/**
	 * Checks if a specific user has already rated a post. Returns true if the user
	 * has rated the post already.
	 * 
	 * @param postId The postId of the rating to be checked
	 * @param email The email of the user tl be checked
	 * 
	 * @return True if there is already a rating added before
	 */
	public boolean userAlreadyRatedPost(int postId, String[] email) {
		boolean alreadyRated = false;
		int counter = 0;
		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn
					.prepareStatement("SELECT * FROM Ratings WHERE EmailUsername=? AND EmailDomain=? AND PostId=?");
			ps.setString(1, email[0]);
			ps.setString(2, email[1]);
			ps.setInt(3, postId);
			rs = ps.executeQuery();
			if (rs.next()) {
				counter++;
			}

			if (counter == 0) {
				alreadyRated = false;
			} else if (counter == 1) {
				alreadyRated = true;
			}
		} catch (SQLException se) {
			alreadyRated = true;
		}
		return alreadyRated;
	}

	public int getUniqueRatingId() {
		int uniqueId = -1;
		try {
			ResultSet rs = null;
			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Ratings");
			rs = ps.executeQuery();
			int counter = 0;
			int highestId = 0;
			while (rs.next()) {
				counter++;
				highestId = Math.max(highestId, rs.getInt("RatingId"));
			}
			System.out.println("# of ratings " + counter);
			// Assign the next unique rating id after the highest rating id
			uniqueId = highestId + 1;
		} catch (SQLException se) {
			se.printStackTrace();
		}
		return uniqueId;
	}

	/**
	 * Gather the rating value from all other ratings which only rated for this
	 * specific postId. It will count all ratings and the total ratings.
	 * 
	 * @param postId The unique post Id
	 * 
	 * @return An array of data, as following indexes: Index [0] - String of the
	 *         1-decimal place float Index [1] - String of the 2-decimal place float
	 *         Index [2] - Integer of the number of ratings Index [3] - Integer of
	 *         the total ratings number
	 */
	public Object[] getRating(int postId) {
		Object[] ratingReturnObject = new Object[4];
		int totalRating = 0;
		int ratingsCounted = 0;
		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn.prepareStatement("SELECT Rating FROM Ratings WHERE PostId=?");

			ps.setInt(1, postId);

			rs = ps.executeQuery();
			while (rs.next()) {
				totalRating += rs.getInt("Rating");
				ratingsCounted++;
			}

			double rating = (double) totalRating / ratingsCounted;

			if (ratingsCounted > 0) {
				ratingReturnObject[0] = String.format("%.1f", rating);
				ratingReturnObject[1] = String.format("%.2f", rating);
				ratingReturnObject[2] = ratingsCounted;
				ratingReturnObject[3] = totalRating;
			} else {
				ratingReturnObject[0] = "No Rating";
				ratingReturnObject[1] = "No Rating";
				ratingReturnObject[2] = 0;
				ratingReturnObject[3] = 0;
			}
		} catch (SQLException se) {
			ratingReturnObject[0] = "ERR";
			ratingReturnObject[1] = "ERR";
			ratingReturnObject[2] = -1;
			ratingReturnObject[3] = 0;
		}
		return ratingReturnObject;
	}

	/**
	 * Creates a new row in Scoreboard with 0 (zero) points. If the insert fails,
	 * the points of the existing row are reset to 0 (zero).
	 * 
	 * @param email The email of the user to be created on the scoreboard
	 */
	public void createScoreboardRow(String[] email) {
		try {
			PreparedStatement ps = dbConn.prepareStatement("INSERT INTO Scoreboard VALUES (?,?,0)");
			ps.setString(1, email[0]);
			ps.setString(2, email[1]);

			ps.executeUpdate();
		} catch (SQLException se) {
			try {
				PreparedStatement ps = dbConn
						.prepareStatement("UPDATE Scoreboard SET Points=0 " + "WHERE EmailUsername=? AND EmailDomain=?");
				ps.setString(1, email[0]);
				ps.setString(2, email[1]);

				ps.executeUpdate();
			} catch (SQLException se2) {
				se2.printStackTrace();
			}
		}
	}

	/**
	 * Add points to the specific user
	 * 
	 * @param points The points to be added/deducted from the user
	 * @param email The email of e user
	 */
	public void addPoints(int points, String[] email) {
		try {
			int currentPoints = getPoints(email);
			if (currentPoints != -1) {
				int finalPoints = currentPoints + points;
				PreparedStatement ps = dbConn
						.prepareStatement("UPDATE Scoreboard SET Points=? WHERE EmailUsername=? AND EmailDomain=?");
				ps.setInt(1, finalPoints);
				ps.setString(2, email[0]);
				ps.setString(3, email[1]);
				ps.executeUpdate();
			}
		} catch (SQLException se) {
			se.printStackTrace();
		}
	}

	/**
	 * Gets the points based on the given email parameter.
	 * 
	 * @param email The email of the user array
	 * 
	 * @return Integer of points, or -1 (negative 1) on an SQL Exception.
	 */
	public int getPoints(String[] email) {
		int points = 0;
		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn
					.prepareStatement("SELECT Points FROM Scoreboard WHERE EmailUsername=? AND EmailDomain=?");

			ps.setString(1, email[0]);
			ps.setString(2, email[1]);

			rs = ps.executeQuery();

			if (rs.next()) {
				points = rs.getInt("Points");
			}
		} catch (SQLException se) {
			points = -1;
		}
		return points;
	}

	/**
	 * Gets the number of registered accounts within the given organization.
	 * 
	 * @param organization The domain of the email to be counted
	 * 
	 * @return Integer of the counted user
	 */
	public int getUserCountInOrganization(String organization) {
		int counter = 0;
		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Accounts WHERE EmailDomain=?");
			ps.setString(1, organization);

			rs = ps.executeQuery();
			while (rs.next()) {
				counter++;
			}
		} catch (SQLException se) {
			return -1;
		}
		return counter;
	}

	public int getUserRank(String username, String organization) {
		int rank = getUserCountInOrganization(organization);
		int myPoints = getPoints(new String[] { username, organization });

		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Scoreboard WHERE EmailDomain=?");
			ps.setString(1, organization);

			rs = ps.executeQuery();
			while (rs.next()) {
				int points = rs.getInt("Points");
				if (points < myPoints) {
					rank--;
				}
			}
		} catch (SQLException se) {
			se.printStackTrace();
		}
		return rank;
	}

	/**
	 * <p>
	 * Creates a descending array with the top ranking on the Top!
	 * The array uses this format: <p>
	 * <Arrays of scoreboard>
	 * 0: String USERNAME
	 * 1: String NAME
	 * 2: Integer POINTS
	 * 
	 * @param organization The domain of the email
	 * 
	 * @return The ArrayList of the filled scoreboard for the respective
	 *         organization.
	 */
	public ArrayList<ArrayList<Object>> getRankingChart(String organization) {
		ArrayList<ArrayList<Object>> rankingArray = new ArrayList<ArrayList<Object>>();

		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Scoreboard WHERE EmailDomain=?");
			ps.setString(1, organization);

			rs = ps.executeQuery();
			while (rs.next()) {
				String emailUsername = rs.getString("EmailUsername");
				String name = getName(emailUsername, organization);
				int tempPoints = rs.getInt("Points");

				ArrayList<Object> tempArray = new ArrayList<Object>();
				tempArray.add(emailUsername);
				tempArray.add(name);
				tempArray.add(tempPoints);

				if (rankingArray.isEmpty()) {
					rankingArray.add(tempArray);
				} else {
					boolean continueLoop = true;

					int i = 0;
					while (continueLoop) {
						int pointerRowPoints = (int) rankingArray.get(i).get(2);
						if (tempPoints > pointerRowPoints) {
							// Add to left of the pointer
							rankingArray.add(i, tempArray);
							continueLoop = false;
						} else if (i == rankingArray.size() - 1) {
							// Add to the very end of the row
							rankingArray.add(tempArray);
							continueLoop = false;
						}
						i++;
					}
				}
			}
		} catch (SQLException se) {
			se.printStackTrace();
		}
		return rankingArray;
	}

	/**
	 * 
	 * @param postId               The id of the post in question
	 * @param content              The content of the comment
	 * @param emailUsername        The Username portion of the email
	 * @param emailOrganization    The Organization of the email
	 * @return True of the comment was successfully uploaded.
	 */
	public boolean uploadComment(int postId, String content, String emailUsername, String emailOrganization) {
		boolean success;
		try {
			PreparedStatement ps = dbConn.prepareStatement("INSERT INTO Comments VALUES (?,?,?,?,?,?)");
			ps.setInt(1, getUniqueCommentId());
			ps.setInt(2, postId);
			ps.setString(3, emailUsername);
			ps.setString(4, emailOrganization);
			ps.setString(5, content);
			ps.setBoolean(6, true);

			ps.executeUpdate();
			success = true;
		} catch (SQLException se) {
			success = false;
		}
		return success;
	}

	public int getUniqueCommentId() {
		int uniqueId = -1;
		try {
			ResultSet rs = null;
			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Comments");
			rs = ps.executeQuery();
			int highestId = 0;
			while (rs.next()) {
				highestId = Math.max(highestId, rs.getInt("CommentId"));
			}
			// Assign the next unique comment id after the highest comment id
			uniqueId = highestId + 1;
		} catch (SQLException se) {
			se.printStackTrace();
		}
		return uniqueId;
	}

	/**
	 * Obtains the list of comments for this particular post id. The array uses this
	 * format:
	 * <p>
	 * <Arrays of comments>
	 * 0: Integer commentId 
	 *    Union of a comment
	 * 1: Integer postId 
	 *    Union of a post
	 * 2: String emailUsername 
	 *    The username of the user
	 * 3: String emailDomain 
	 *    The domain of the user
	 * 4: String content 
	 *    The contents of the comments
	 * 5: Boolean (currently always true)
	 * 6: String UserName 
	 *    The actual name of the user
	 * <END OF ARRAY>
	 * 
	 * @param postId The postId of the comments to be filtered
	 * 
	 * @return The ArrayList containing the arrays of comment of that specific postId.
	 */
	public ArrayList<ArrayList<Object>> getComments(int postId) {
		ArrayList<ArrayList<Object>> commentArray = new ArrayList<ArrayList<Object>>();

		try {
			ResultSet rs = null;
			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Comments WHERE PostId=?");
			ps.setInt(1, postId);
			rs = ps.executeQuery();

			while (rs.next()) {
				ArrayList<Object> tempArray = new ArrayList<Object>();

				tempArray.add(rs.getInt("CommentId"));
				tempArray.add(rs.getInt("PostId"));
				tempArray.add(rs.getString("EmailUsername"));
				tempArray.add(rs.getString("EmailDomain"));
				tempArray.add(rs.getString("Content"));
				tempArray.add(true); // Currently always shown to everyone

				tempArray.add(getName(rs.getString("EmailUsername"), rs.getString("EmailDomain")));

				if (rs.getBoolean("Uploaded")) { // If not have been deleted, then add it to comment array
					commentArray.add(tempArray);
				}
			}
		} catch (SQLException se) {
			return null;
		}
		return commentArray;
	}

	/**
	 * Gets the number of comments a specific user made on the given post.
	 * 
	 * @param postId The Id of the post to be filtered
	 * @param username The Username of the user
	 * @param organization The organization domain of the user
	 * 
	 * @return Integer the counted number of comments
	 */
	public int getCommentCount(int postId, String username, String organization) {
		int counter = 0;
		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Comments WHERE EmailUsername=? AND EmailDomain=? AND PostId=?");
			ps.setString(1, username);
			ps.setString(2, organization);
			ps.setInt(3, postId);

			rs = ps.executeQuery();

			while (rs.next()) {
				counter++;
			}
		} catch (SQLException se) {
			counter = -1;
		}
		return counter;
	}

	/**
	 * Returns the array of posts uploaded by specific user.<p>
	 * The returned 2-D array uses this format:<p>
	 * <Arrays of posts>
	 * 0: Integer uniqueId 
	 *    The post Id of the post
	 * 1: String Subject 
	 *    The subject of the post
	 * 2: String Title 
	 *    The title of the post
	 * 3. String uploaderName
	 * 	  The name of the user
	 * 
	 * @param uploaderEmail The email of the user to search posts to
	 * @param viewerOrganization The organization of the person seeing (will determine visibility)
	 * 
	 * @return An array of object of arrays.
	 */
	public ArrayList<ArrayList<Object>> getPostsWithUploader(String[] uploaderEmail, String viewerOrganization) {
		ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();

		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn
					.prepareStatement("SELECT * FROM Posts WHERE UploaderUsername=? AND UploaderOrganization=?");
			ps.setString(1, uploaderEmail[0]);
			ps.setString(2, uploaderEmail[1]);

			rs = ps.executeQuery();

			while (rs.next()) {
				if (rs.getBoolean("Uploaded") && (
						rs.getBoolean("Visibility") || 
						viewerOrganization.equals(uploaderEmail[1]))
						) { // if uploaded is true and visible to the viewer
					ArrayList<Object> tempArray = new ArrayList<Object>();
					tempArray.add(rs.getInt("UniqueId"));
					tempArray.add(rs.getString("Subject"));
					if(viewerOrganization.equals(uploaderEmail[1])) {
						tempArray.add(rs.getString("Title"));
						tempArray.add(getName(rs.getString("UploaderUsername"), rs.getString("uploaderOrganization")));
					} else {
						tempArray.add("[*] "+rs.getString("Title"));
						tempArray.add("[*] "+getName(rs.getString("UploaderUsername"), rs.getString("uploaderOrganization")));
					}
					data.add(tempArray);
				}
			}
		} catch (SQLException se) {
			ArrayList<Object> tempArray = new ArrayList<Object>();
			tempArray.add("ERR");
			tempArray.add("ERR");
			tempArray.add("Error: An unexpected error has occured. Please try again.");
			tempArray.add("ERR");
			data.add(tempArray);
		} catch (ArrayIndexOutOfBoundsException aiiobe) {
			ArrayList<Object> tempArray = new ArrayList<Object>();
			tempArray.add("ERR");
			tempArray.add("ERR");
			tempArray.add("Error: Incorrect email format, please search again.");
			tempArray.add("ERR");
			data.add(tempArray);
		}
		return data;
	}
	
	
	/**
	 * Searches the table `Posts` in the database, by 'title' or 'description' partially matches the 
	 * keywords. <p>
	 * There may be several other searching criteria, such as the visibility of the post and the type
	 * of subject or subject area.<p>
	 * The returned 2-D array uses this format:<p>
	 * <Arrays of search results>
	 * 0: Integer uniqueId 
	 *    The post Id of the post
	 * 1: String Subject 
	 *    The subject of the post
	 * 2: String Title 
	 *    The title of the post
	 * 3: String Name 
	 *    The name of the author
	 * 
	 * @param keywords           The parameters for use in searching. Searches by description and title.
	 * @param subject            The subject of the post to be searched
	 * @param subjectArea        The subject area of the post to be searched
	 * @param visibility         Public or private posts.
	 * @param viewerOrganization Organization of the viewer
	 * 
	 * @return An Array of objects, this will be creates as a 2-D Array for the JTABLE to be read.
	 */
	public ArrayList<ArrayList<Object>> searchPost(String keywords, String subject, String subjectArea, int visibility, String viewerOrganization){
		ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();
		
		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn.prepareStatement(
					"SELECT * FROM Posts"
							+ " WHERE (Title LIKE ? OR Description LIKE ?)"
							+ " AND Subject LIKE ? AND SubjectArea LIKE ?"
							+ " AND Uploaded=true");
			ps.setString(1, "%"+keywords+"%");
			ps.setString(2, "%"+keywords+"%");
			ps.setString(3, "%"+subject+"%");
			ps.setString(4, "%"+subjectArea+"%");

			rs = ps.executeQuery();

			while (rs.next()) {
				ArrayList<Object> tempArray = new ArrayList<Object>();
				tempArray.add(rs.getInt("UniqueId"));
				tempArray.add(rs.getString("Subject"));
				boolean sameOrg = viewerOrganization.equals(rs.getString("UploaderOrganization"));
				if(sameOrg) {
					tempArray.add(rs.getString("Title"));
					tempArray.add(getName(
							rs.getString("UploaderUsername"), 
							rs.getString("UploaderOrganization"))
							);
				} else {
					tempArray.add("[*] "+rs.getString("Title"));
					tempArray.add("[*] "+getName(
							rs.getString("UploaderUsername"), 
							rs.getString("UploaderOrganization"))
							);
				}
				
				if ((visibility==1 && // When public is clicked
						(rs.getBoolean("Visibility")
								|| sameOrg)) ||
						(visibility==0 && // When private is clicked
						sameOrg)
						){
					data.add(tempArray);
				}
			}
		} catch (SQLException se) {
			ArrayList<Object> tempArray = new ArrayList<Object>();
			tempArray.add("ERR");
			tempArray.add("ERR");
			tempArray.add("Error: An unexpected error has occured. Please try again.");
			tempArray.add("ERR");
			data.add(tempArray);
			se.printStackTrace();
		}
		return data;
	}

	/**
	 * Method to obtain total posts uploaded by a specific user.
	 * @param email The specific user under inspection
	 * @return int Number of posts
	 */
	public int getMyPostCount(String[] email) {
		int counter = 0;
		try {
			ResultSet rs = null;

			PreparedStatement ps = dbConn.prepareStatement("SELECT * FROM Posts"
					+ " WHERE UploaderUsername=? AND UploaderOrganization=?"
					+ " AND Uploaded=true");
			ps.setString(1, email[0]);
			ps.setString(2, email[1]);

			rs = ps.executeQuery();

			while (rs.next()) {
				counter++;
			}
		} catch (SQLException se) {
			counter = -1;
		}
		return counter;
	}

	/**
	 * Main method, meant for testing purposes only.
	 * 
	 * @param args No Arguments yet
	 */
	public static void main(String[] args) {
		new JavaSqlAccess("StudyCoreDB");
	}
}
