/*
 * Describes one relative linked to a user: relation id and name, phone, photo, user id, identity
 * card number, main-relative flag and relation date, plus a selection flag, all behind plain
 * accessors.
 */
package patriarch.model;

import java.io.Serializable;

public class ParentModel implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -7087203813708101709L;
    private String relationId;//关系ID
    private String relationName;//关系名称
    private String phone;//手机号
    private String userHeaderPhoto;//用户头像
    private String userId;//用户ID
    /**
     * An ordinary non-transient field, so it is written out wherever instances are serialized.
     */
    private String cardNo;//身份证号
    private int isMain;//是否主要亲属 0:否，1：是
    private String relationDate;//关系日期

    /**
     * Selection state starts false and, not being transient, is serialized with the rest.
     */
    private boolean isSel;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserHeaderPhoto() {
        return userHeaderPhoto;
    }

    public void setUserHeaderPhoto(String userHeaderPhoto) {
        this.userHeaderPhoto = userHeaderPhoto;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the raw int; a value other than the 0 and 1 noted on the field passes through
     * unchecked.
     */
    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public String getRelationDate() {
        return relationDate;
    }

    public void setRelationDate(String relationDate) {
        this.relationDate = relationDate;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
