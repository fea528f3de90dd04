/*
 * Groups nine text entries held as YBTextModel with three files held as YBFileModel. The text
 * entries are title, creation date, page number, student name and age, school and class names,
 * body height and body weight. The files are a student photo, a background and a foreground. Every
 * field has a plain getter and setter, and nothing is computed or checked here.
 */
package patriarch.yearbook.mvp.model;

public class TitlePageModel {
    /**
     * Each YBTextModel field stays null until set, and getters return the stored reference without
     * copying.
     */
    private YBTextModel Title;
    private YBTextModel CreateDate;
    private YBTextModel PageNum;
    private YBTextModel StudentName;
    private YBTextModel StudentAge;
    private YBTextModel SchoolName;
    private YBTextModel ClassName;
    private YBTextModel BodyHeight;
    private YBTextModel BodyWeight;
    /**
     * StudentPhoto, Background and Foreground use YBFileModel, the same type FamilyModel uses for
     * its photo and layers.
     */
    private YBFileModel StudentPhoto;
    private YBFileModel Background;
    private YBFileModel Foreground;

    public YBTextModel getTitle() {
        return Title;
    }

    public void setTitle(YBTextModel title) {
        Title = title;
    }

    public YBTextModel getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(YBTextModel createDate) {
        CreateDate = createDate;
    }

    public YBTextModel getPageNum() {
        return PageNum;
    }

    public void setPageNum(YBTextModel pageNum) {
        PageNum = pageNum;
    }

    public YBTextModel getStudentName() {
        return StudentName;
    }

    public void setStudentName(YBTextModel studentName) {
        StudentName = studentName;
    }

    public YBTextModel getStudentAge() {
        return StudentAge;
    }

    public void setStudentAge(YBTextModel studentAge) {
        StudentAge = studentAge;
    }

    public YBTextModel getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(YBTextModel schoolName) {
        SchoolName = schoolName;
    }

    public YBTextModel getClassName() {
        return ClassName;
    }

    public void setClassName(YBTextModel className) {
        ClassName = className;
    }

    public YBTextModel getBodyHeight() {
        return BodyHeight;
    }

    public void setBodyHeight(YBTextModel bodyHeight) {
        BodyHeight = bodyHeight;
    }

    public YBTextModel getBodyWeight() {
        return BodyWeight;
    }

    public void setBodyWeight(YBTextModel bodyWeight) {
        BodyWeight = bodyWeight;
    }

    public YBFileModel getStudentPhoto() {
        return StudentPhoto;
    }

    public void setStudentPhoto(YBFileModel studentPhoto) {
        StudentPhoto = studentPhoto;
    }

    public YBFileModel getBackground() {
        return Background;
    }

    public void setBackground(YBFileModel background) {
        Background = background;
    }

    public YBFileModel getForeground() {
        return Foreground;
    }

    public void setForeground(YBFileModel foreground) {
        Foreground = foreground;
    }

}
