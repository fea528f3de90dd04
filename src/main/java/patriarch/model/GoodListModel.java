/*
 * Describes one entry in a list of sender records: its id, the sender's id, name and photo, a
 * teacher flag and the date it was added, each with a plain getter and setter.
 */
package patriarch.model;

public class GoodListModel {

    private String Id;
    private String SenderId;
    private String SenderName;
    private String SenderPhoto;
    /**
     * Teacher flag is an int rather than a boolean; it is 0 when never set, and this class does
     * not restrict it to particular values.
     */
    private int IsTeacher;
    private String AddDate;

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setSenderId(String SenderId) {
        this.SenderId = SenderId;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderName(String SenderName) {
        this.SenderName = SenderName;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderPhoto(String SenderPhoto) {
        this.SenderPhoto = SenderPhoto;
    }

    public String getSenderPhoto() {
        return SenderPhoto;
    }

    public void setIsTeacher(int IsTeacher) {
        this.IsTeacher = IsTeacher;
    }

    public int getIsTeacher() {
        return IsTeacher;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getAddDate() {
        return AddDate;
    }
}
