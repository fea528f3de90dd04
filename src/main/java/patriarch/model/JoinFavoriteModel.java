/*
 * Write-only body: it has three setters and no getters, so outside this class the values can only
 * be read by reflection.
 */
package patriarch.model;

/**
 * 加入收藏（与我相关）：javaApi/album/joinFavorite 的请求体
 */
public class JoinFavoriteModel {

    private String studentId;
    private String resId;
    private int resType;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
