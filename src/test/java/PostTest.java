/*
 * Checks Post without a database: setData stores seven fields that getData returns unchanged.
 * toString builds an HTML summary with title, content, file URL and subject text escaped, the
 * second field in parentheses and a visibility line.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class PostTest {

	@Test
	void givesFieldsInOrderAndEscapedSummary() {
		Post post = new Post();
		post.setData("A<b>", "Math & Art", "Geo\"metry", "it's", "x?a=1&amp;b=2", "ann@school.edu", false);
		// The fields come back raw; escaping happens only in toString, which even escapes the & of
		// an existing entity, so &amp; becomes &amp;amp;.
		assertArrayEquals(new Object[] { "A<b>", "Math & Art", "Geo\"metry", "it's", "x?a=1&amp;b=2", "ann@school.edu",
				false }, post.getData());
		assertEquals("<u>Details of your post</u><br/>Title: A&lt;b&gt;<br/>Content: it&#39;s"
				+ "<br/>File URL: x?a=1&amp;amp;b=2<br/>Subject: Geo&quot;metry (Math &amp; Art)"
				+ "<br/>Uploader: ann@school.edu<br/>Visibility: to users of your organization only", post.toString());
		// With visibility true, the organization-only line is left out.
		post.setData("", "", "", "", "", "", true);
		assertFalse(post.toString().contains("your organization only"));
	}

	@Test
	void mainPrintsEmptyPost() {
		// Post.main prints empty fields with "(Others)" as the category and private visibility,
		// followed by a line separator.
		assertEquals("<u>Details of your post</u><br/>Title: <br/>Content: <br/>File URL: <br/>Subject:  (Others)"
				+ "<br/>Uploader: <br/>Visibility: to users of your organization only" + System.lineSeparator(),
				JavaSqlAccessTest.printed(() -> Post.main(new String[0])));
	}
}
