/**
 * Holds one post's title, subject area, subject, content, file URL, uploader email, public flag
 * and numeric id, and renders them as an HTML summary. The full constructor or setData fills the
 * fields, but setData leaves the id untouched, so the id comes only from the constructor or
 * setPostId. getData packs seven of the fields into an array in a fixed order, leaving out the id.
 * toString passes each text field through escapeHtml before joining the lines with br tags, and
 * main prints the summary of a default post.
 */
public class Post {
    private String postTitle;
    private String postSubjectArea;
    private String postSubject;
    private String postContent;
    private String postURL;
    private String postUploaderEmail;
    private boolean uploadItToPublic;
    private int postId;

    public Post() {
        // Every text field starts empty except the subject area, which gets "Others", and the id
        // starts at -1.
        postTitle = "";
        postSubjectArea = "Others";
        postSubject = "";
        postContent = "";
        postURL = "";
        postUploaderEmail = "";
        uploadItToPublic = false;
        postId = -1;
    }

    public Post(
        String postTitle, 
        String postSubjectArea, 
        String postSubject, 
        String postContent, 
        String postURL, 
        String postUploaderEmail,
        boolean uploadItToPublic,
        int postId
    ) {
        this.postTitle = postTitle;
        this.postSubjectArea = postSubjectArea;
        this.postSubject = postSubject;
        this.postContent = postContent;
        this.postURL = postURL;
        this.postUploaderEmail = postUploaderEmail;
        this.uploadItToPublic = uploadItToPublic;
        this.postId = postId;
    }

    public Object[] getData() {
        // Indexes 0 to 6 hold title, subject area, subject, content, URL, uploader email and the
        // autoboxed Boolean flag; callers reading by index rely on this order.
        Object data[] = new Object[7];
        data[0] = postTitle;
        data[1] = postSubjectArea;
        data[2] = postSubject;
        data[3] = postContent;
        data[4] = postURL;
        data[5] = postUploaderEmail;
        data[6] = uploadItToPublic;
        return data;
    }

    public void setData(
        String postTitle,
        String postSubjectArea,
        String postSubject,
        String postContent,
        String postURL,
        String postUploaderEmail,
        boolean uploadItToPublic
    ) {
        // The id is not a parameter here, so replacing the data keeps whatever id the post already
        // had.
        this.postTitle = postTitle;
        this.postSubjectArea = postSubjectArea;
        this.postSubject = postSubject;
        this.postContent = postContent;
        this.postURL = postURL;
        this.postUploaderEmail = postUploaderEmail;
        this.uploadItToPublic = uploadItToPublic;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostSubjectArea() {
        return postSubjectArea;
    }

    public String getPostSubject() {
        return postSubject;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getPostURL() {
        return postURL;
    }

    public String getPostUploaderEmail() {
        return postUploaderEmail;
    }

    public boolean getUploadItToPublic() {
        return uploadItToPublic;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int id) {
        postId = id;
    }

    @Override
    public String toString() {
        String output = "";
        output += "<u>Details of your post</u>";
        output += "<br/>Title: " + escapeHtml(postTitle);
        output += "<br/>Content: " + escapeHtml(postContent);
        output += "<br/>File URL: " + escapeHtml(postURL);
        output += "<br/>Subject: " +  escapeHtml(postSubject) + " (" + escapeHtml(postSubjectArea) + ")";
        output += "<br/>Uploader: " + escapeHtml(postUploaderEmail);
        // Only the public flag picks between the two visibility lines.
        if(uploadItToPublic) {
            output += "<br/>Visibility: to all users of StudyCore&trade;";
        }
        else {
            output += "<br/>Visibility: to users of your organization only";
        }
        return output;
    }

    private static String escapeHtml(String value) {
        // String.valueOf turns a null field into the text "null" instead of throwing, so a post
        // built with null values still renders.
        String text = String.valueOf(value);
        // The builder is sized to the raw length; escaped characters grow it past that.
        StringBuilder sb = new StringBuilder(text.length());
        // One pass over the raw text, so an '&' already in the input is escaped again, e.g.
        // "a&lt;b" becomes "a&amp;lt;b".
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // For example, "O'Neil" becomes "O&#39;Neil".
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // TEST POSTS OBJECT ***************************************
    public static void main(String[] args) {
        Post postObj = new Post();
        // Prints empty title, content, URL and uploader, the subject as " (Others)", and the
        // organization-only visibility line.
        System.out.println(postObj.toString());
    }
}
