/*
 * Like payload naming the dynamic and its sender, the liking user and student, and a dynamic type.
 * Fields are set and read without checks.
 */
package patriarch.model;

/// <summary>
/// 添加点赞
/// </summary>
public class AddGoodModel {

    /// <summary>
    /// 动态Id(请求、回传原样发回即可)
    /// </summary>
    private String ObjectId;

    /// <summary>
    /// 动态所属人Id(动态发送者Id)
    /// </summary>
    private String ObjectSenderId;
    /// <summary>
    /// 用户ID
    /// </summary>
    private String UserId;
    /// <summary>
    /// 学生ID
    /// </summary>
    private String StudentId;
    /// <summary>
    /// 动态类型(认证1时为0)
    /// </summary>
    private int DynamicType;

    /**
     * ObjectId is kept as an opaque string, so whatever was received can be sent back unchanged.
     */
    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectSenderId(String objectSenderId) {
        ObjectSenderId = objectSenderId;
    }

    public String getObjectSenderId() {
        return ObjectSenderId;
    }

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

    /**
     * An unset DynamicType defaults to 0.
     */
    public void setDynamicType(int dynamicType) {
        DynamicType = dynamicType;
    }

    public int getDynamicType() {
        return DynamicType;
    }
}
