/*
 * Pairs an Integer res with a String itemName, both given to the constructor and changeable
 * through setters; res is boxed, so it can hold null.
 */
package patriarch.more.entity;

public class MoreEntity {

    private Integer res;
    public String itemName;

    public MoreEntity(Integer res, String itemName) {
        this.res = res;
        this.itemName = itemName;
    }

    public Integer getRes() {
        return res;
    }

    public void setRes(Integer res) {
        this.res = res;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
