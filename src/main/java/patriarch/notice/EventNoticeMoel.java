/*
 * Holds a pair of comment identifiers, a parent and a child, which are set together by the
 * constructor and can be replaced individually through setters. Neither value is checked, so
 * either may be null.
 */
package patriarch.notice;

public class EventNoticeMoel {

    private String superCommentId;
    private String childCommentId;

    public EventNoticeMoel(String superCommentId, String childCommentId){
        this.superCommentId = superCommentId;
        this.childCommentId = childCommentId;
    }

    public String getSuperCommentId() {
        return superCommentId;
    }

    public void setSuperCommentId(String superCommentId) {
        this.superCommentId = superCommentId;
    }

    public String getChildCommentId() {
        return childCommentId;
    }

    public void setChildCommentId(String childCommentId) {
        this.childCommentId = childCommentId;
    }
}
