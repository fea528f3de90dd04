/*
 * Serializable holder for an answer to a question. It carries the question, student and answerer
 * ids, the answer text and an int anonymity flag, all through plain accessors.
 */
package patriarch.model;

import java.io.Serializable;

public class AddAnswerModel implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible. Changing this value makes previously serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = -6911620352433217007L;
    /// <summary>
    /// 问题ID
    /// </summary>
    private String qustionId;
    /// <summary>
    /// 学生ID
    /// </summary>
    private String studentId;
    /// <summary>
    /// 回答者ID
    /// </summary>
    private String adderId;
    /// <summary>
    /// 回答内容
    /// </summary>
    private String content;
    /// <summary>
    /// 是否匿名发布【1：匿名 0：不匿名】【可选】
    /// </summary>
    private int isAnonymous;
    public void setQustionId(String qustionId) {
        this.qustionId = qustionId;
    }
    public String getQustionId() {
        return qustionId;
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
     * Takes 1 for anonymous and 0 for not. Because the field is an int, an instance whose flag is
     * never set reads 0, which means not anonymous.
     */
    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }
    public int getIsAnonymous() {
        return isAnonymous;
    }

}
