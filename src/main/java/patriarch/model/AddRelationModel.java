/*
 * Holds a relation name and the student id it applies to, through plain getters and setters.
 */
package patriarch.model;

/// <summary>
/// 新增监护关系
/// </summary>
public class AddRelationModel {
    private String RelationName;
    private String StudentId;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getRelationName() {
        return RelationName;
    }

    public void setRelationName(String relationName) {
        RelationName = relationName;
    }
}
