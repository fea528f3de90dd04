/*
 * Holds one int, type, for a delete-relative message; 0 until set.
 */
package patriarch.model;

/**
 * 删除亲属关系消息
 */
public class DelRelatedModel {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
