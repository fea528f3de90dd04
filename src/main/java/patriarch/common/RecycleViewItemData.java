/*
 * Wraps one row of a multi-type list: the item data, its type for the adapter, and three flags the
 * row can use, one for selection and two for visibility. It is Serializable, so the row can be
 * serialized whenever T is serializable too.
 */
package patriarch.common;

import java.io.Serializable;

/**
 * 多种条目类型的列表数据：t 是条目数据，itemType 是条目类型
 */
public class RecycleViewItemData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T t;
    private int itemType;
    private boolean isSel;
    private boolean visibieOne;
    private boolean visibieTwo;

    /**
     * Type-only row. t stays null and all three flags stay false.
     */
    public RecycleViewItemData(int itemType) {
        this.itemType = itemType;
    }

    public RecycleViewItemData(T t, int itemType) {
        this.t = t;
        this.itemType = itemType;
    }

    /**
     * Row that carries only the two visibility flags. t stays null and the row is not selected.
     */
    public RecycleViewItemData(boolean visibieOne, boolean visibieTwo, int itemType) {
        this.visibieOne = visibieOne;
        this.visibieTwo = visibieTwo;
        this.itemType = itemType;
    }

    public T getT() {
        return t;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public boolean isVisibieOne() {
        return visibieOne;
    }

    public void setVisibieOne(boolean visibieOne) {
        this.visibieOne = visibieOne;
    }

    public boolean isVisibieTwo() {
        return visibieTwo;
    }

    public void setVisibieTwo(boolean visibieTwo) {
        this.visibieTwo = visibieTwo;
    }
}
