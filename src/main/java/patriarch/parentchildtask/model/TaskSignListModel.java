/*
 * One row of a sign-up list: whether the student signed, the student's id, name and header photo,
 * a rank, and the sign time. The two ints default to 0 and the strings to null until set. Nothing
 * here checks rows or sorts them by Rank.
 */
package patriarch.parentchildtask.model;

public class TaskSignListModel {

    private int IsSign;
    private String StudentId;
    private String StudentName;
    private String HeaderPhoto;
    private int Rank;
    /**
     * SignTime is kept as raw text in whatever format is set; it is not parsed.
     */
    private String SignTime;


    public int getIsSign() {
        return IsSign;
    }

    public void setIsSign(int isSign) {
        IsSign = isSign;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getHeaderPhoto() {
        return HeaderPhoto;
    }

    public void setHeaderPhoto(String headerPhoto) {
        HeaderPhoto = headerPhoto;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getSignTime() {
        return SignTime;
    }

    public void setSignTime(String signTime) {
        SignTime = signTime;
    }
}
