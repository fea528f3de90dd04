/*
 * Keeps the ordered list of selected yearbook files, images and videos, along with the selection
 * settings: a total count limit, an excluded file type and a maximum clip video length. onCreate
 * must run first, because it creates the list or restores it from a Bundle, and every list method
 * except isEmpty relies on it. onSaveInstanceState and getDataWithBundle store a copy under
 * STATE_SELECTION, the same key onCreate reads back. Removal and lookups match files by non-empty
 * id, not by object identity.
 */
package patriarch.yearbook.mvp;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import patriarch.yearbook.mvp.model.YearbookFileModel;

/**
 * 此类对所有已选项目进行管理和保持。
 * 也提供一些已选文件的查询功能。
 */
public class SelectedLocalFileCollection {

    public static final int TYPE_CLIP_VIDEO = 103;

    /**
     * Shared Bundle key for saving, exporting and restoring the selection.
     */
    public static final String STATE_SELECTION = "SEL_FILE_MODEL";

    /**
     * 3 * 60 * 1000 = 180000 milliseconds.
     */
    private long videoMaxTime = 3 * 60 * 1000; // 裁剪视频最大长度，默认3分钟

    private ArrayList<YearbookFileModel> mItems; // 选中文件,包括图片、视频

    private int selFileMaxNum = 9; // 图片及视频总选择数

    private int selFileType = 0; // 排除文件类型

    public long getVideoMaxTime() {
        return videoMaxTime;
    }

    public void setVideoMaxTime(long videoMaxTime) {
        this.videoMaxTime = videoMaxTime;
    }

    public int getSelFileType() {
        return selFileType;
    }

    public void setSelFileType(int excludeType) {
        this.selFileType = excludeType;
    }

    public void setSelFileMaxNum(int selFileMaxNum) {
        // Zero or negative limits fall back to the default, so setSelFileMaxNum(0) stores 9.
        if (selFileMaxNum <= 0)
            selFileMaxNum = 9;
        this.selFileMaxNum = selFileMaxNum;
    }

    public int getSelFileMaxNum() {
        return selFileMaxNum;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            mItems = new ArrayList<>();
        } else {
            // If the bundle has no list under this key, getParcelableArrayList returns null and
            // mItems is left null.
            mItems = bundle.getParcelableArrayList(STATE_SELECTION);
        }
    }

    public void setDefaultSelection(List<YearbookFileModel> uriList) {
        mItems.addAll(uriList);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Copies the list so the saved state does not share the live selection list.
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems));
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems));
        return bundle;
    }

    public boolean add(YearbookFileModel item) {
        return mItems.add(item);
    }

    public boolean addAll(ArrayList<YearbookFileModel> items) {
        return mItems.addAll(items);
    }

    public void removeAll() {
        mItems.clear();
    }

    public void remove(YearbookFileModel item) {
        if (item == null) {
            return;
        }
        // Only the first entry with the same id is removed; entries with an empty id never match,
        // so they cannot be removed this way.
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            YearbookFileModel model = mItems.get(i);
            if (!TextUtils.isEmpty(model.getId()) && model.getId().equals(item.getId())) {
                mItems.remove(i);
                break;
            }
        }
    }


    public void overwrite(ArrayList<YearbookFileModel> items, int collectionType) {
        mItems.clear();
        mItems.addAll(items);
    }

    /**
     * Returns a new list, so callers cannot change the selection through it.
     */
    public ArrayList<YearbookFileModel> asList() {
        return new ArrayList<>(mItems);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uriList = new ArrayList<>();
        for (YearbookFileModel model : mItems) {
        }
        return uriList;
    }

    public List<String> asListOfString() {
        List<String> pathList = new ArrayList<>();
        for (YearbookFileModel model : mItems) {
        }
        return pathList;
    }

    public boolean isEmpty() {
        // Also treats a list that onCreate never created, or restored as null, as empty.
        return null == mItems || mItems.isEmpty();
    }

    public boolean isSelected(YearbookFileModel item) {
        if (item == null) {
            return false;
        }
        for (YearbookFileModel model : mItems) {
            if (!TextUtils.isEmpty(model.getId()) && model.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same id rule as the model overload; an empty id is never selected.
     */
    public boolean isSelected(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (YearbookFileModel model : mItems) {
            if (!TextUtils.isEmpty(model.getId()) && model.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public boolean maxSelectableReached() {
        return mItems.size() == currentMaxSelectable();
    }

    private int currentMaxSelectable() {
        return 0;
    }

    public int count() {
        return mItems.size();
    }

}
