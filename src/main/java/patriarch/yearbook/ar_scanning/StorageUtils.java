/*
 * Builds and removes folders for AR files through one shared instance that holds no state.
 * getLocalStorgeFolderFile and the one-argument getLocalStorgeFilePath resolve under the app cache
 * directory. isFolderExists and deleteLocalFolder look under the external storage root instead, so
 * they do not see folders made by the first pair. Each method that builds a path from a folder
 * name throws NullPointerException on an empty name. It then acts only when external storage is
 * mounted, otherwise returning an empty string, null or false, or doing nothing.
 */
package patriarch.yearbook.ar_scanning;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import patriarch.common.BaseApplication;

public class StorageUtils {
    /**
     * Relative folder names for the methods below; the Json, Video and Distinguish folders sit
     * inside AR_CACHE, so clearing AR_CACHE with delAllFile clears them too.
     */
    public static final String AR_JSON = "在成长/AR/Json";
    public static final String AR_CACHE  = "在成长/AR";
    public static final String AR_VIDEO_CACHE  = "在成长/AR/Video";
    public static final String AR_DISTINGUISH  = "在成长/AR/Distinguish";

    /**
     * Created lazily by getInstance; the instance only groups the helpers.
     */
    private static StorageUtils instance;



    private StorageUtils(){

    }

    public static StorageUtils getInstance(){
        synchronized (StorageUtils.class){
            if(null == instance){
                instance = new StorageUtils();
            }
        }
        return instance;
    }

    public String getLocalStorgeFilePath(String folderName){
        if(TextUtils.isEmpty(folderName)){
            throw new NullPointerException("文件夹名称不能为空");
        }
        String path = "";
        if(existSDCard()){
            // Example: folderName 在成长/AR/Json gives the cache directory, a separator, that name
            // and a trailing separator, so a file name can be appended directly.
            path = BaseApplication.getContext().getCacheDir()+ File.separator +folderName + File.separator;
        }
        return path;
    }

    public File getLocalStorgeFolderFile(String folderName){
        if(TextUtils.isEmpty(folderName)){
            throw new NullPointerException("文件夹名称不能为空");
        }
        File file = null;
        if(existSDCard()){
            String path = BaseApplication.getContext().getCacheDir()+ File.separator +folderName + File.separator;
            file = new File(path);
            // mkdirs also creates missing parent folders, so a nested name such as AR_VIDEO_CACHE
            // works on the first call.
            if(!file.exists()){
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Deletes a file, or a folder and everything below it, depth first. Each subfolder is emptied
     * by recursion before its own delete, since File.delete refuses a non-empty folder. Any
     * exception is printed and swallowed, leaving whatever remains on disk.
     */
    public void delAllFile(File file){
        try {
            if (!file.isDirectory()) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                if (files.length == 0){
                    file.delete();
                    return;
                }
                for (File f : files) {
                    // 判断是子目录还是文件
                    if (f.isDirectory()) {
                        // 递归删除
                        delAllFile(f);
                    } else{
                        //删除文件
                        f.delete();
                    }
                }
                // Runs after the loop so the folder is already empty when deleted.
                file.delete();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getLocalStorgeFilePath(String folderName, String fileName){
        if(TextUtils.isEmpty(folderName) || TextUtils.isEmpty(fileName)){
            throw new NullPointerException("文件夹文件名称不能为空");
        }
        String path = "";
        
        if(existSDCard()){
            //文件存储获取路径
            path = Environment.getExternalStorageDirectory().getPath() + folderName+"/"+fileName;
            File file = new File(path);
            if(file.exists()){
                file.delete();
            }
        }
        return "";
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean existSDCard(){
        // Compares against MEDIA_MOUNTED only, so read-only or removed storage counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the text after the last slash with any query string cut off, e.g. a/b/clip.mp4?t=1
     * gives clip.mp4; a path without a slash gives an empty string, and a null path throws
     * NullPointerException.
     */
    public String getFileName(String filePath){
        String fileName = "";
        if(filePath.lastIndexOf("/") != -1){
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            if(fileName.indexOf("?") != -1){
                fileName = fileName.substring(0,fileName.indexOf("?"));
            }
        }

        return fileName;
    }

    /**
     * 判断文件夹是否存在
     */
    public boolean isFolderExists(String folderName){
        if(TextUtils.isEmpty(folderName)){
            throw new NullPointerException("文件夹名称不能为空值");
        }
        if(existSDCard()){
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + folderName + File.separator;
            File file = new File(path);
            if(file.exists()){
                return true;
            }
        }
        return false;
    }

    public void deleteLocalFolder(String folderName){
        if(TextUtils.isEmpty(folderName)){
            throw new NullPointerException("文件夹名称不能为空值");
        }
        if(existSDCard()){
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + folderName + File.separator;
            File file = new File(path);
            if(file.exists()){
                // Only direct children are deleted; a child folder that still has contents
                // survives, and then the parent delete also fails and the folder stays.
                if(!file.isFile()){
                    File[] children = file.listFiles();
                    for(int i=0; children != null && i<children.length; i++){
                        File child = children[i];
                        if(child.exists()){
                            child.delete();
                        }
                    }
                    file.delete();
                }

            }
        }
    }

    /**
     * Takes a full path rather than a folder name and does not check storage state; an empty path
     * throws NullPointerException, which the catch below prints, so the call just returns.
     */
    public void deleteLocalCacheFolder(String path){
        try {
            if(TextUtils.isEmpty(path)){
                throw new NullPointerException("文件夹名称不能为空值");
            }
            File file = new File(path);
            if(file.exists()){
                if(!file.isFile()){
                    File[] children = file.listFiles();
                    for(int i=0; i<children.length; i++){
                        File child = children[i];
                        if(child.exists()){
                            child.delete();
                        }
                    }
                    file.delete();
                }

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
}
