/*
 * Holds the chosen FileModels along with the picker's rules: allowed type, maximum count and
 * maximum video duration. onCreate must run first, since it creates or restores the list that the
 * other list methods use. isSelected and remove match items by file id rather than by object. The
 * list is written to a Bundle under STATE_SELECTION and read back from it.
 */
package com.eldevio.media.multimedia.loader;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eldevio.common.model.FileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: SelectedItemCollection
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "SEL_FILE_MODEL";
    public static final int TYPE_CLIP_VIDEO = 103; // 剪辑视频
    // 两种都可以,默认两种都可以
    private int selFileType = 0;

    // 最多选取的文件数量,默认 9
    private int selFileMaxNum = 9;
    /**
     * 300000 ms is five minutes.
     */
    private long videoMaxTime = 300000;// 视频文件最大时长 300000ms

    /**
     * Null until onCreate runs; isEmpty and count treat null as empty.
     */
    private ArrayList<FileModel> mItems;

    public SelectedItemCollection() {

    }

    public long getVideoMaxTime() {
        return videoMaxTime;
    }


    public void setVideoMaxTime(long videoMaxTime) {
        this.videoMaxTime = videoMaxTime;
    }


    /**
     * The adapter reads 0 as images and videos, 1 as images only and 2 as videos only.
     */
    public int getSelFileType() {
        return selFileType;
    }

    public void setSelFileType(int selFileType) {
        this.selFileType = selFileType;
    }

    public void setSelFileMaxNum(int selFileMaxNum) {
        // Values of zero or below fall back to 9; for example, 0 or -3 both become 9.
        if (selFileMaxNum <= 0) {
            selFileMaxNum = 9;
        }
        this.selFileMaxNum = selFileMaxNum;
    }

    public int getSelFileMaxNum() {
        return selFileMaxNum;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            mItems = new ArrayList<>();
        } else {
            // Restores the list that onSaveInstanceState or getDataWithBundle wrote under the same
            // key.
            mItems = bundle.getParcelableArrayList(STATE_SELECTION);
        }
    }

    /**
     * 默认选中的集合
     *
     * @param defaultItems
     */
    public void setDefaultSelection(List<FileModel> defaultItems) {
        // Appends without a duplicate check, so an id already present is added again.
        mItems.addAll(defaultItems);
    }

    public void onSaveInstanceState(Bundle bundle) {
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<Parcelable>(mItems));
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<Parcelable>(mItems));
        return bundle;
    }

    /**
     * No duplicate or count check here; the adapter applies its limits before calling.
     */
    public boolean add(FileModel item) {
        return mItems.add(item);
    }

    public boolean addAll(ArrayList<FileModel> items) {
        return mItems.addAll(items);
    }

    public void removeAll() {
        mItems.clear();
    }

    public void remove(FileModel item) {
        if (item == null) {
            return;
        }
        // Reading the size once is enough because the loop stops right after the single removal.
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            FileModel currenModel = mItems.get(i);
            // Entries with an empty id never match, so they can't be removed this way.
            if (TextUtils.isEmpty(currenModel.getFileId())) {
                continue;
            }
            if (currenModel.getFileId().equals(item.getFileId())) {
                mItems.remove(i);
                break;
            }
        }

    }

    public void overwrite(ArrayList<FileModel> items, int collectionType) {
        mItems.clear();
        mItems.addAll(items);
    }

    public ArrayList<FileModel> asList() {
        // Returns a copy, so changes to it leave the selection untouched.
        return new ArrayList<>(mItems);
    }

    public boolean isEmpty() {
        return mItems == null || mItems.isEmpty();
    }

    /**
     * 是否被选中
     *
     * @param item
     * @return
     */
    public boolean isSelected(FileModel item) {
        // Null is never selected. Otherwise the result is true as soon as one entry has the same
        // file id.
        if (item == null) {
            return false;
        }
        boolean flag = false;

        for (FileModel fileModel : mItems) {
            if (TextUtils.isEmpty(fileModel.getFileId())) {
                continue;
            }
            if (fileModel.getFileId().equals(item.getFileId())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 是否被选中
     *
     * @param uriString
     * @return
     */
    public boolean isSelected(String uriString) {
        // Compares the string with each stored file id; an empty string returns false.
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        boolean flag = false;

        for (FileModel fileModel : mItems) {
            if (TextUtils.isEmpty(fileModel.getFileId())) {
                continue;
            }
            if (fileModel.getFileId().equals(uriString)) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    public boolean maxSelectableReached() {
        return mItems.size() == currentMaxSelectable();
    }

    public int count() {
        return mItems == null ? 0 : mItems.size();
    }

    private int currentMaxSelectable() {
        return 0;

    }


}
