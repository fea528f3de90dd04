/*
 * Mutable holder for a live session: lesson id, title, author id, name and photo, a group id
 * string, an int room id, an int status and two int permission flags, all passed through plain
 * getters and setters.
 */
package patriarch.v_course.mvp.model;

public class LivingInfoModel {
    private String LessonId;
    private String Title;
    private String AuthorId;
    private String AuthorName;
    private String AuthorPhoto;
    /**
     * LivingStatus is an int code whose values this class does not define; it reads 0 until set.
     */
    private int LivingStatus;
    /**
     * RoomId is an int while every other id here is a String, so an unset room reads 0 rather than
     * null.
     */
    private int RoomId;
    private String MiGroupId;
    /**
     * IsAllowChat and IsAllowAsk are ints, not booleans; this class does not restrict their
     * values, and both default to 0.
     */
    private int IsAllowChat;
    private int IsAllowAsk;

    public String getLessonId() {
        return LessonId;
    }

    public void setLessonId(String lessonId) {
        LessonId = lessonId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String authorId) {
        AuthorId = authorId;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public String getAuthorPhoto() {
        return AuthorPhoto;
    }

    public void setAuthorPhoto(String authorPhoto) {
        AuthorPhoto = authorPhoto;
    }

    public int getLivingStatus() {
        return LivingStatus;
    }

    public void setLivingStatus(int livingStatus) {
        LivingStatus = livingStatus;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public String getMiGroupId() {
        return MiGroupId;
    }

    public void setMiGroupId(String miGroupId) {
        MiGroupId = miGroupId;
    }

    public int getIsAllowChat() {
        return IsAllowChat;
    }

    public void setIsAllowChat(int isAllowChat) {
        IsAllowChat = isAllowChat;
    }

    public int getIsAllowAsk() {
        return IsAllowAsk;
    }

    public void setIsAllowAsk(int isAllowAsk) {
        IsAllowAsk = isAllowAsk;
    }
}
