/*
 * Holds one row of a relation list for a student, with field names matching the keys listed in the
 * comment below, case included. Unlike RelationListModel it is not Parcelable, and it adds CardId,
 * CanUnBind and StudentHeadPhoto. Every accessor reads or writes one field directly with no
 * validation.
 */
package patriarch.more.safecard.mvp.model;

public class BindRelationListModel {

    /**
     * "RelationId": "关系ID"，								字符串(String)
     * "StudentName": "小孩姓名"
     * "SchoolName": "学校名称"，								字符串(String)
     * "ClassName": "班级名称"，								字符串(String)
     * "RelationName": "关系名称",							字符串(String)  //1 父母   0 老师
     * "Phone": "电话"，										字符串(String)
     * "ParentPhoto": "家长头像",								字符串(String)
     * "UserId": "用户Id"，									字符串(String)
     * "IsMain": "是否是主要联系人" // 1 是其他 否		    整型(int)
     * "LastSignTime": "最后签到时间" // 无则未签到			字符串(String)
     * "IsBindCard": "是否绑卡" // 1 绑定 0未绑定				整型(int)
     * "CardId": "卡ID",									字符串(String)
     * "CanUnBind": "当前是否可解卡" // 1 可以 0 否			整型(int)
     */

    private String RelationId;
    private String StudentName;
    private String SchoolName;
    private String ClassName;
    private String RelationName;
    private String Phone;
    private String ParentPhoto;
    private String UserId;
    /**
     * IsMain, IsBindCard and CanUnBind are plain int flags that stay 0 if never set. Under the
     * codes listed above, an unfilled object therefore reads as not bound and not unbindable.
     */
    private int IsMain;
    /**
     * Kept as a string. Per the comment above, no value means the student has not signed in, so
     * callers should allow for null or empty.
     */
    private String LastSignTime;
    private int IsBindCard;
    private String CardId;
    private int CanUnBind;
    /**
     * Not among the documented keys above; it is the one extra string field and has its own
     * accessor pair.
     */
    private String StudentHeadPhoto;

    public String getStudentHeadPhoto() {
        return StudentHeadPhoto;
    }

    public void setStudentHeadPhoto(String studentHeadPhoto) {
        StudentHeadPhoto = studentHeadPhoto;
    }

    public String getCardId() {
        return CardId;
    }

    public void setCardId(String cardId) {
        CardId = cardId;
    }

    /**
     * Returns the raw flag, so callers compare against 1 themselves rather than getting a boolean.
     */
    public int getCanUnBind() {
        return CanUnBind;
    }

    public void setCanUnBind(int canUnBind) {
        CanUnBind = canUnBind;
    }

    public String getRelationId() {
        return RelationId;
    }

    public void setRelationId(String relationId) {
        RelationId = relationId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getRelationName() {
        return RelationName;
    }

    public void setRelationName(String relationName) {
        RelationName = relationName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getParentPhoto() {
        return ParentPhoto;
    }

    public void setParentPhoto(String parentPhoto) {
        ParentPhoto = parentPhoto;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getIsMain() {
        return IsMain;
    }

    public void setIsMain(int isMain) {
        IsMain = isMain;
    }

    public String getLastSignTime() {
        return LastSignTime;
    }

    public void setLastSignTime(String lastSignTime) {
        LastSignTime = lastSignTime;
    }

    /**
     * Same raw int convention as CanUnBind: 1 for bound, 0 for not bound.
     */
    public int getIsBindCard() {
        return IsBindCard;
    }

    public void setIsBindCard(int isBindCard) {
        IsBindCard = isBindCard;
    }
}
