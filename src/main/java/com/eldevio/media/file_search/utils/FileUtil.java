package com.eldevio.media.file_search.utils;

import com.eldevio.common.model.FileModel;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 附件文件信息
 */
public class FileUtil {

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

    /**
     * A FileModel for a file on the device: its path serves as id, the time it was last
     * changed as its date.
     */
    public static FileModel getFileInfoFromFile(File file) {
        FileModel fileModel = new FileModel();
        fileModel.setFileId(file.getAbsolutePath());
        fileModel.setFileName(file.getName());
        fileModel.setFilePath(file.getAbsolutePath());
        fileModel.setFileLength(file.length());
        fileModel.setShootDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(file.lastModified())));
        fileModel.setLocal(true);
        return fileModel;
    }
}
