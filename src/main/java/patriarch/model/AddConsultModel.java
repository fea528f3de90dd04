/*
 * Serializable question record. It carries ids for the question, student and asker, the text, user
 * type, anonymity and disabled flags, and the add and delete times as preformatted strings.
 */
package patriarch.model;

import java.io.Serializable;

/// <summary>
/// 提问
/// </summary>
public class AddConsultModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies compatible across builds while the fields
     * stay compatible; changing it breaks reading stored copies.
     */
    private static final long serialVersionUID = -4177182604487777495L;
    /// <summary>
    /// 提问ID
    /// </summary>
    private String id;
    /// <summary>
    /// 学生ID
    /// </summary>
    private String studentId;
    /// <summary>
    /// 提问者ID
    /// </summary>
    private String adderId;
    /// <summary>
    /// 提问内容
    /// </summary>
    private String content;
    /// <summary>
    /// 用户类型(1:家长，2:老师)
    /// </summary>
    private int userType;
    /// <summary>
    /// 是否匿名
    /// </summary>
    private int isAnonymous;
    /// <summary>
    /// 深圳时间-yyyy-MM-dd HH:mm:ss 格式
    /// </summary>
    private String addDate;
    /// <summary>
    /// 是否禁用(0:否，1:是)
    /// </summary>
    private int isDel;
    /// <summary>
    /// 删除时间-yyyy-MM-dd HH:mm:ss格式"
    /// </summary>
    private String delDate;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setAdderId(String adderId) {
        this.adderId = adderId;
    }

    public String getAdderId() {
        return adderId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * 1 is parent and 2 is teacher; an unset instance holds 0, which matches neither.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    /**
     * Dates are plain strings, so nothing here checks the yyyy-MM-dd HH:mm:ss format; callers must
     * supply it already formatted.
     */
    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getAddDate() {
        return addDate;
    }

    /**
     * 0 means not disabled and 1 means disabled, so a new instance defaults to not disabled.
     */
    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setDelDate(String delDate) {
        this.delDate = delDate;
    }

    public String getDelDate() {
        return delDate;
    }

}
