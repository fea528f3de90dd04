/*
 * Holds an album's id, name and description together with a student id and a user id, each set and
 * read through plain accessors with no checks.
 */
package patriarch.model;

public class AddAlbumModel {
    private String AlbumId;//相册ID
    private String AlbumName;//相册名称
    private String Des;//相册描述
    private String StudentId;//学生ID
    private String UserId;//用户ID

    /**
     * Setters store the argument as given; null or empty values pass through unchanged.
     */
    public void setAlbumId(String AlbumId) {
        this.AlbumId = AlbumId;
    }

    public String getAlbumId() {
        return this.AlbumId;
    }

    public void setAlbumName(String AlbumName) {
        this.AlbumName = AlbumName;
    }

    public String getAlbumName() {
        return this.AlbumName;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }

    public String getDes() {
        return this.Des;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getStudentId() {
        return this.StudentId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserId() {
        return this.UserId;
    }
}
