/*
 * Holds the three string values listed in the comment below, with field names matching those keys
 * letter for letter. Each setter stores its argument as given and each getter returns it
 * unchanged, with no checks.
 */
package patriarch.more.safecard.mvp.model;

public class BindCardModel {

    /**
     *  "UserId": "用户ID",								字符串(String)
     "StudentId": "小孩Id"							 	字符串(String)
     "CardUrl": "卡片跳转地址"							字符串(String)
     */

    private String UserId;
    private String StudentId;
    private String CardUrl;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setCardUrl(String cardUrl) {
        CardUrl = cardUrl;
    }

    public String getCardUrl() {
        return CardUrl;
    }
}
