/*
 * Describes one child under a parent account: the parent-side user and relation, the child's
 * identity, school and class, a version number, two development items, and a select flag. It
 * implements Serializable with a fixed serialVersionUID, so instances can go through Java
 * serialization together with their nested DevelopNameBean values. Every field except version has
 * a setter.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * 家长账号下的孩子信息
 */
public class UserStudentModel implements Serializable {

    /**
     * Fixed at 1L. Changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userHeaderPhoto;
    private String relationId;
    private String relationName;
    /**
     * An int flag, not a boolean; 0 when absent.
     */
    private int isMain;
    private String studentId;
    private String studentName;
    private String studentSex;
    private String studentHeaderPhoto;
    /**
     * A plain string; no date format is parsed or checked here.
     */
    private String birthday;
    private String schoolId;
    private String schoolName;
    private String classId;
    private String className;
    /**
     * No setter exists, so outside the class this value can only be written by reflection.
     */
    private int version;
    private DevelopNameBean studentDevelopHabit;
    private DevelopNameBean studentDevelopMotorDevelopment;
    /**
     * Not transient, so Java serialization writes this flag along with the child data.
     */
    private boolean select;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserHeaderPhoto() {
        return userHeaderPhoto;
    }

    public void setUserHeaderPhoto(String userHeaderPhoto) {
        this.userHeaderPhoto = userHeaderPhoto;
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

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentSex() {
        return studentSex;
    }

    public void setStudentSex(String studentSex) {
        this.studentSex = studentSex;
    }

    public String getStudentHeaderPhoto() {
        return studentHeaderPhoto;
    }

    public void setStudentHeaderPhoto(String studentHeaderPhoto) {
        this.studentHeaderPhoto = studentHeaderPhoto;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getVersion() {
        return version;
    }

    public DevelopNameBean getStudentDevelopHabit() {
        return studentDevelopHabit;
    }

    public void setStudentDevelopHabit(DevelopNameBean studentDevelopHabit) {
        this.studentDevelopHabit = studentDevelopHabit;
    }

    public DevelopNameBean getStudentDevelopMotorDevelopment() {
        return studentDevelopMotorDevelopment;
    }

    public void setStudentDevelopMotorDevelopment(DevelopNameBean studentDevelopMotorDevelopment) {
        this.studentDevelopMotorDevelopment = studentDevelopMotorDevelopment;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** 发展项目的显示名称 */
    public static class DevelopNameBean implements Serializable {
        /**
         * Serializable is required here because UserStudentModel holds two of these, and a
         * non-null field of a non-serializable type would make writing the parent throw
         * NotSerializableException. displayName has no setter.
         */
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }
    }
}
