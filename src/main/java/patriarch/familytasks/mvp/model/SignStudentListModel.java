/*
 * A plain data holder for one row of a sign list: rank, sign and student ids, student name, head
 * photo and sign time, all settable with no checks. It is not Parcelable, and SignTime stays a
 * string that nothing here parses or formats.
 */
package patriarch.familytasks.mvp.model;

public class SignStudentListModel {


    /**
     * Rank : 0
     * SignId : string
     * StudentId : string
     * StudentName : string
     * HeadPhoto : string
     * SignTime : datetime
     */

    private int Rank;
    private String SignId;
    private String StudentId;
    private String StudentName;
    private String HeadPhoto;
    /**
     * Kept as a raw string, so any ordering or date logic must parse it elsewhere.
     */
    private String SignTime;

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public int getRank() {
        return Rank;
    }

    public void setSignId(String SignId) {
        this.SignId = SignId;
    }

    public String getSignId() {
        return SignId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setHeadPhoto(String HeadPhoto) {
        this.HeadPhoto = HeadPhoto;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setSignTime(String SignTime) {
        this.SignTime = SignTime;
    }

    public String getSignTime() {
        return SignTime;
    }
}
