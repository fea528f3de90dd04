/*
 * Holds one int, isShow, for the work-image load display message; 0 until set.
 */
package patriarch.model;

/**
 * 作品图片加载显示消息
 */
public class ShowImageLoadModel {

    private int isShow;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
