/*
 * Holds three values, an album flag, a numeric source type and a list-refresh flag, through plain
 * getters and setters with no checks or defaults beyond Java's false and 0.
 */
package patriarch.common.method;

public class RefechKey {
    private boolean isMyOrClassAlbum;
    /**
     * No range check is made; any int is stored and returned as given.
     */
    private int isWhoType;//1 为详情中评论页面照片进来 2 为个人专辑进来 3老师互动里面的下拉刷新
    private boolean isRefechNetList;//是否刷新原图列表

    public boolean isMyOrClassAlbum() {
        return isMyOrClassAlbum;
    }

    public void setMyOrClassAlbum(boolean myOrClassAlbum) {
        isMyOrClassAlbum = myOrClassAlbum;
    }

    public int getIsWhoType() {
        return isWhoType;
    }

    public void setIsWhoType(int isWhoType) {
        this.isWhoType = isWhoType;
    }

    public boolean isRefechNetList() {
        return isRefechNetList;
    }

    public void setRefechNetList(boolean refechNetList) {
        isRefechNetList = refechNetList;
    }
}
