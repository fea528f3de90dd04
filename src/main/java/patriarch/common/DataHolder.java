/*
 * Passes a photo list between screens through a single shared enum instance instead of intent
 * extras. getData hands the list over once: it returns it and clears the slot.
 */
package patriarch.common;

import java.util.ArrayList;

import patriarch.model.MyPhotoModel;

/**
 * 说明： 长数据传递,避免因为数据过大造成异常
 */

public enum DataHolder {
    INSTANCE;
    /**
     * Holds the list until the next getData call; setData replaces any list not yet taken.
     */
    private ArrayList<MyPhotoModel> mObjectList;

    /**
     * True only between setData with a non-null list and the next getData.
     */
    public static boolean hasData() {
        return INSTANCE.mObjectList != null;
    }
    public static void setData(ArrayList<MyPhotoModel> list) {
        INSTANCE.mObjectList = list;
    }
    public static ArrayList<MyPhotoModel> getData() {
        // The second call returns null, because the reference is cleared right after it is read.
        final ArrayList<MyPhotoModel> data = INSTANCE.mObjectList;
        INSTANCE.mObjectList = null;
        return data;
    }
}
