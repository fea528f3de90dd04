/*
 * Builds and manages file locations under external storage and the app cache, and converts files
 * to Uris that can be shared. Most methods first check that external storage is mounted and return
 * an empty string, null or false when it is not. Empty folder or file names throw
 * NullPointerException. A single lazily created instance serves the instance methods, while
 * getUriForFile is static.
 */
package patriarch.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.eldevio.common.BaseApp;

import java.io.File;

/**
 * 存储管理类。提供存储的文件夹检测、删除、创建，文件的删除、创建，已经其它文字与存储相关的操作。
 */
public final class StorageUtils {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static StorageUtils instance;

    private StorageUtils() { // 构造私有化
    }

    public static StorageUtils getInstance() {
        // Locking on the class makes concurrent first calls create just one instance.
        synchronized (StorageUtils.class) {
            if (instance == null) {
                instance = new StorageUtils();
            }
        }
        return instance;
    }

    /**
     * 获取存储的文件夹路径。因为会检测当前设备是否存在SDCardd，所以可能获取不到。返回值为""的情况就为没有SDCard。
     *
     * @param folderName 需要获取的文件夹名称。如果为需要获取多层目录中的文件夹，folderName参数可以传递值从根目录开始，如:example_folder/store_img_folder/
     * @return 返回拼接的文件夹路径。没有存储SDCard返回""，有SDCard返回路径。返回的路径结尾带有“/”。
     */
    public String getLocalStorageFolderPath(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            throw new NullPointerException("文件夹名称不能为空");
        }

        if (existSDCard()) { // 存在SDCard的情况
            // Example: folderName photos gives the external storage path followed by /photos/, and
            // the result always ends with a slash.
            return Environment.getExternalStorageDirectory().getPath() + "/" + folderName + "/";
        }

        return "";
    }

    /**
     * 获取应用缓存目录下的文件夹，不存在时创建。没有SDCard时返回null。
     *
     * @param folderName 需要获取的文件夹名称。如果为需要获取多层目录中的文件夹，folderName参数可以传递值从根目录开始，如:example_folder/store_img_folder/
     */
    public File getLocalStorageFolderFile(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            throw new NullPointerException("文件夹名称不能为空");
        }
        File fileFolder = null;
        if (existSDCard()) { // 存在SDCard的情况

            // The folder is placed under the internal cache directory, although the mounted check
            // still decides whether anything is returned. mkdirs also creates any missing
            // intermediate folders.
            String path = BaseApp.getContext().getCacheDir() + File.separator + folderName + File.separator;
            fileFolder = new File(path);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
        }
        return fileFolder;
    }

    /**
     * 获取要保存于本地文件的文件路径。返回的路径因为是需要保存到本地文件中去的，所以会删除以前的同名文件。
     *
     * @param folderName 需要获取的文件夹名称。如果为需要获取多层目录中的文件夹，folderName参数可以传递值从根目录开始，如:example_folder/store_img_folder/
     * @param fileName 获取的文件名称，不带相关路径与后缀。
     */
    public String getLocalStorageFilePath(String folderName, String fileName) {
        if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("文件夹文件名称不能为空");
        }

        if (existSDCard()) { // 存在SDCard的情况
            String path = Environment.getExternalStorageDirectory().getPath() + folderName + "/" + fileName;
            File imgFile = new File(path);
            // Any existing file at the returned path is removed, so the caller starts writing a
            // fresh file.
            if (imgFile.exists()) {
                imgFile.delete();
            }

            return path;
        }
        return "";
    }


    /**
     * 判断是否存在SDCard
     *
     * @return true 有SDCard，否则false。
     */
    private boolean existSDCard() {
        // Only the MEDIA_MOUNTED state counts; read-only or removed storage is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 检查文件夹是否在存储中，没有SDCard时返回false
     *
     * @param folderName 文件夹名称
     * @return 文件夹存在返回true，反之则false
     */
    public boolean isFolderExists(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            throw new NullPointerException("文件夹名称不能为空值");
        }
        boolean isHas = false;
        if (existSDCard()) {
            String filePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + folderName + File.separator;

            File folder = new File(filePath);
            // Only existence is checked, so a plain file with that name also yields true.
            if (folder.exists()) {
                isHas = true;
            }
        }
        return isHas;
    }

    /**
     * 删除本地文件夹，比如缓存文件夹。。
     *
     * @param folderName 文件夹名称
     * @return 删除成功返回true，反之则false
     */
    public boolean deleteLocalFolder(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            throw new NullPointerException("文件夹名称不能为空值");
        }
        if (existSDCard()) {
            String filePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + folderName + File.separator;
            File folder = new File(filePath);

            // Only directories are cleared; a missing path or a plain file falls through and
            // returns false.
            if (folder.exists() && !folder.isFile()) {
                File[] files = folder.listFiles();
                // listFiles returns null on an I/O error; in that case the folder is deleted
                // directly.
                if (files == null) {
                    return folder.delete();
                }
                // Only direct children are removed. A non-empty subfolder cannot be deleted this
                // way, which makes the final folder.delete return false.
                for (File file : files) {
                    if (file.exists()) {
                        //删除文件
                        file.delete();
                    }
                }
                return folder.delete();
            }
        }
        return false;
    }

    public File getStorageFile() {
        // Each call names the file after the current millisecond, for example 12345.jpg. Only the
        // parent folder is created here, not the file itself.
        File folder = new File(Environment.getExternalStorageDirectory(), "/在成长/" + System.currentTimeMillis() + ".jpg");
        if (!folder.getParentFile().exists()) {
            folder.getParentFile().mkdirs();
        }

        return folder;
    }

    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            // throw null raises a NullPointerException when either argument is missing.
            throw null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                    context.getApplicationContext(),
                    "com.melvelor.patriarch.fileprovider",
                    file);
        } else {
            return Uri.fromFile(file);
        }
    }

}
