/*
 * Process-wide holder for one shared list of FileModel items. One screen stores a loaded media
 * list here and another reads the same list through getInstance.
 */
package com.eldevio.media.multimedia;

import com.eldevio.common.model.FileModel;

import java.util.ArrayList;

/**
 * 功能描述：综合浏览、独立浏览本地资源加载缓存类
 */
public class MediaFileMemoryCache {

    private static MediaFileMemoryCache instance;

    private MediaFileMemoryCache() {
    }

    public static MediaFileMemoryCache getInstance() {
        if (instance == null) {
            synchronized (MediaFileMemoryCache.class) {
                instance = new MediaFileMemoryCache();
            }
        }
        return instance;
    }

    /**
     * Holds the caller's list object itself; removeCache empties that same list in place, so every
     * other holder of the reference sees it emptied.
     */
    private ArrayList<FileModel> fileModels;

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    public void setFileModels(ArrayList<FileModel> fileModels) {
        this.fileModels = fileModels;
    }


    /**
     * 清空缓存
     */
    public void removeCache() {
        if (fileModels != null && fileModels.size() > 0) {
            fileModels.clear();
        }
    }
}
