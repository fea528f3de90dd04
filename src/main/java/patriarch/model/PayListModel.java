/*
 * Describes one payment entry with its id, class semester name, paid flag, amount, type, start,
 * end and payment dates and a note.
 */
package patriarch.model;

public class PayListModel {

    private String PayId;
    private String ClassSemesterName;
    /**
     * Paid flag is an int that is 0 when never set; this class does not limit it to any set of
     * values.
     */
    private int IsPay;
    /**
     * Amount is kept as text, so totals need parsing first; joining "12.50" and "3" with + gives
     * "12.503", not 15.50.
     */
    private String PayAmount;
    private String PayType;
    /**
     * Dates are strings in whatever format they were set; nothing compares them, so a start after
     * the end goes undetected.
     */
    private String StartDate;
    private String EndDate;
    private String PayDate;
    private String Note;

    public void setPayId(String PayId) {
        this.PayId = PayId;
    }

    public String getPayId() {
        return PayId;
    }

    public void setClassSemesterName(String ClassSemesterName) {
        this.ClassSemesterName = ClassSemesterName;
    }

    public String getClassSemesterName() {
        return ClassSemesterName;
    }

    public void setIsPay(int IsPay) {
        this.IsPay = IsPay;
    }

    public int getIsPay() {
        return IsPay;
    }

    public void setPayAmount(String PayAmount) {
        this.PayAmount = PayAmount;
    }

    public String getPayAmount() {
        return PayAmount;
    }

    public void setPayType(String PayType) {
        this.PayType = PayType;
    }

    public String getPayType() {
        return PayType;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setPayDate(String PayDate) {
        this.PayDate = PayDate;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public String getNote() {
        return Note;
    }
}
