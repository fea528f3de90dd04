/*
 * Holds, in one process-wide instance, the files found by scanning, split into four category
 * lists. recursionFile walks a directory tree and appends each matching document to the list
 * chosen by its type argument. The getters hand out the live lists, the is…Searching checks report
 * whether a list has entries, and delData empties all four. Nothing is deduplicated, so each scan
 * adds to what is already stored until delData runs.
 */
package com.eldevio.media.file_search;

import com.eldevio.common.model.FileModel;
import com.eldevio.media.file_search.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class FileSearchingUtils {
    private static FileSearchingUtils instance;
    private ArrayList<FileModel> weChatData;
    private ArrayList<FileModel> qqData;
    private ArrayList<FileModel> growingData;
    private ArrayList<FileModel> otherData;

    private FileSearchingUtils() {
        weChatData = new ArrayList<>();
        qqData = new ArrayList<>();
        growingData = new ArrayList<>();
        otherData = new ArrayList<>();
    }

    /**
     * Created on the first call; later calls return the same instance along with its stored lists.
     */
    public static FileSearchingUtils getInstance() {
        if (instance == null) {
            synchronized (FileSearchingUtils.class) {
                instance = new FileSearchingUtils();
            }
        }
        return instance;
    }

    public ArrayList<FileModel> getGrowingData() {
        return growingData;
    }

    public ArrayList<FileModel> getWeChatData() {
        return weChatData;
    }

    public ArrayList<FileModel> getQqData() {
        return qqData;
    }

    public ArrayList<FileModel> getOtherData() {
        return otherData;
    }

    public void delData() {
        otherData.clear();
        qqData.clear();
        weChatData.clear();
        growingData.clear();
    }

    public boolean isWeChatSearching() {
        return weChatData.size() > 0;
    }

    public boolean isQQSearching() {
        return qqData.size() > 0;
    }

    public boolean isGrowingSearching() {
        return growingData.size() > 0;
    }

    /**
     * Sum of the qqData, weChatData and otherData sizes.
     */
    public int fileNum() {
        return qqData.size() + weChatData.size() + otherData.size();
    }
    /**
     * 递归遍历目录下的所有文件，需要找一个比较合适的处理时机或做成后台搜索模式
     * @param dir
     * @param type 0微信 1QQ 2其他 3在成长
     * @return 目录无法读取时返回false
     */
    public boolean recursionFile(File dir, int type) {
        // listFiles gives null when dir cannot be listed, and that is the only false result;
        // nested calls ignore their result, so the walk goes on.
        File[] files = dir.listFiles();
        if (files == null)
            return false;
        for (File f : files) {
            // Subdirectories are walked depth-first, and only names ending in one of the listed
            // extensions, matched case-sensitively, become models.
            if (f.isDirectory()) {
                recursionFile(f, type);
            } else {
                /*音频"mp3"*/
                if ((f.getName().endsWith(".mp3")
                        /*文档"doc"-"docx"-"xls"-"xlsx"-"ppt"-"pptx"*/
                        || f.getName().endsWith(".doc") || f.getName().endsWith(".docx") || f.getName().endsWith(".xls") || f.getName().endsWith(".xlsx") || f.getName().endsWith(".ppt") || f.getName().endsWith(".pptx")
                        /*其他"pdf"-"pdfx"*/
                        || f.getName().endsWith(".pdf") || f.getName().endsWith(".pdfx"))) {
                    FileModel fileModel = FileUtil.getFileInfoFromFile(new File(f.getAbsolutePath()));
                    // A type outside 0 to 3 still builds the model but stores it in no list.
                    if (type == 0) {
                        weChatData.add(fileModel);
                    }
                    if (type == 1) {
                        qqData.add(fileModel);
                    }
                    if (type == 2) {
                        otherData.add(fileModel);
                    }
                    if (type == 3) {
                        growingData.add(fileModel);
                    }
                }
            }
        }
        return true;
    }
}
