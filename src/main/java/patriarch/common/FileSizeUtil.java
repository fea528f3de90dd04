package patriarch.common;

import java.io.File;
import java.text.DecimalFormat;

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
        return file.exists() && file.isFile() ? file.length() : 0;
    }

    private static long getFileSizes(File dir) {
        long size = 0;
        File[] list = dir.listFiles();
        if (list == null) {
            return 0;
        }
        for (File f : list) {
            size += f.isDirectory() ? getFileSizes(f) : f.length();
        }
        return size;
    }

    /** 字节数转换为 B/KB/MB/GB */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }
}
