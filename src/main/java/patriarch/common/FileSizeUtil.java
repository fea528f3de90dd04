/*
 * Measures a file, or a folder's total by recursion, and formats the byte count through
 * FileUtil.FormetFileSize.
 */
package patriarch.common;

import com.eldevio.media.file_search.utils.FileUtil;

import java.io.File;

/**
 * 文件大小工具类
 */
public class FileSizeUtil {

    /** 文件或文件夹的大小，自动换算单位 */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = file.isDirectory() ? getFileSizes(file) : getLocalFileSize(filePath);
        return FormetFileSize(blockSize);
    }

    /** 单个文件大小(字节)，文件不存在为0 */
    public static long getLocalFileSize(String filePath) {
        File file = new File(filePath);
        // Directories and missing paths both count as 0.
        return file.exists() && file.isFile() ? file.length() : 0;
    }

    private static long getFileSizes(File dir) {
        long size = 0;
        File[] list = dir.listFiles();
        // listFiles returns null when the path is not a readable folder, and that folder then adds
        // 0.
        if (list == null) {
            return 0;
        }
        for (File f : list) {
            // Files in subfolders count at every depth, and folders add no size of their own.
            size += f.isDirectory() ? getFileSizes(f) : f.length();
        }
        return size;
    }

    /** 字节数转换为 B/KB/MB/GB（同附件文件的换算） */
    public static String FormetFileSize(long fileS) {
        return FileUtil.FormetFileSize(fileS);
    }
}
