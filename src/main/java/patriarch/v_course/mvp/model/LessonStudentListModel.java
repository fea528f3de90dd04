/*
 * Mutable holder for one student's entry: id, name, head photo and study intro as strings and two
 * int flags, IsView and IsComplete. LessonStudyModel keeps lists of these for its TopThree and
 * StudentList.
 */
package patriarch.v_course.mvp.model;

public class LessonStudentListModel {
    private String StudentId;
    private String StudentName;
    private String HeadPhoto;
    /**
     * Both flags are ints defaulting to 0; no allowed range is enforced by the setters.
     */
    private int IsView;
    private int IsComplete;
    private String StudyIntro;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public int getIsView() {
        return IsView;
    }

    public void setIsView(int isView) {
        IsView = isView;
    }

    public int getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(int isComplete) {
        IsComplete = isComplete;
    }

    public String getStudyIntro() {
        return StudyIntro;
    }

    public void setStudyIntro(String studyIntro) {
        StudyIntro = studyIntro;
    }
}
