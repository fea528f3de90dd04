package patriarch.model;

/**
 * 加入收藏
 */
public class JoinFavoriteModel {

    private String StudentId;
    private String ResId;
    private int ResType;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getResId() {
        return ResId;
    }

    public void setResId(String ResId) {
        this.ResId = ResId;
    }

    public int getResType() {
        return ResType;
    }

    public void setResType(int ResType) {
        this.ResType = ResType;
    }
}
