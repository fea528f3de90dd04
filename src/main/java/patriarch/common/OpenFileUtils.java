/*
 * Helpers for attachments: open a local copy or pass download details to the accessory viewer
 * activity, build the local save path, take a file name from a URL, map an extension to a display
 * category, and build ACTION_VIEW intents per file kind. Each view intent goes through viewIntent,
 * which gets a content Uri from StorageUtils and grants read access so another app can open the
 * file.
 */
package patriarch.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 附件：文件分类、本地保存路径、打开文件的Intent、下载后查看
 */
public class OpenFileUtils {

    /**
     * 附件下载后查看：本地已有时直接打开，否则交给附件界面下载
     *
     * @param fromType 1：直接下载，不再询问
     */
    public static void downloadAccessoryFile(Context context, String url, String fileName, String fileSize, String outputFileName, int fromType) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer.
        Intent intent = new Intent(context, X5AccessoryOpenActivity.class);
        // An existing local copy is passed alone by its path; otherwise the URL, size, display
        // name and fromType are sent so the viewer can download first.
        if (!TextUtils.isEmpty(outputFileName) && new File(outputFileName).exists()) {
            intent.putExtra(X5AccessoryOpenActivity.CACHE_FILE_PATH, outputFileName);
        } else {
            intent.putExtra(X5AccessoryOpenActivity.SOURCE_URL, url);
            intent.putExtra(X5AccessoryOpenActivity.FILE_SIZE, fileSize);
            intent.putExtra(X5AccessoryOpenActivity.SOURCE_NAME, fileName);
            intent.putExtra(X5AccessoryOpenActivity.FROM_TYPE, fromType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 附件下载后查看，下载前先询问 */
    public static void downloadAccessoryFile(Context context, String url, String fileName, String fileSize, String outputFileName) {
        // Passing 0 for fromType keeps the ask-before-download behaviour of the six-argument form.
        downloadAccessoryFile(context, url, fileName, fileSize, outputFileName, 0);
    }

    /** 附件在本地的保存路径 */
    public static String getOutputFileName(String name) {
        // Files go into a fixed folder under the external storage root, created on first use; the
        // name is appended unchanged, so a repeated name yields the same path, which the exists
        // check in downloadAccessoryFile can then find.
        File folder = new File(Environment.getExternalStorageDirectory().getPath(), "在成长/附件/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + File.separator + name;
    }

    /** 链接里的文件名；没有扩展名时返回空字符串 */
    public static String getEntryName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        // Cuts the query first so it is not taken as part of the name: "files/report.pdf?v=2"
        // gives "report.pdf".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A dot is required after the first char: "report" and ".hidden" both return "".
        return name.lastIndexOf('.') > 0 ? name : "";
    }

    /** 文件分类：图片、音乐、文档、PPT、TXT、XLS、视频、其他 */
    public static String fileType(String fileName) {
        if (fileName == null) {
            return "其他";
        }
        // Lower-cases the text after the last dot, so "Photo.JPG" maps to 图片; with no dot,
        // lastIndexOf is -1 and the whole name is matched, so a bare "mp4" still counts as video.
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "图片";
            case "mp3":
            case "wav":
            case "amr":
            case "aac":
            case "m4a":
            case "wma":
            case "ogg":
                return "音乐";
            case "doc":
            case "docx":
            case "pdf":
                return "文档";
            case "ppt":
            case "pptx":
                return "PPT";
            case "txt":
                return "TXT";
            case "xls":
            case "xlsx":
                return "XLS";
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
            case "mkv":
            case "flv":
            case "wmv":
            case "rmvb":
                return "视频";
            default:
                return "其他";
        }
    }

    private static Intent viewIntent(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The read grant lets the receiving app open the content Uri; NEW_TASK allows starting
        // from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = StorageUtils.getUriForFile(BaseApplication.getContext(), file);
        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    public static Intent getAudioFileIntent(File file) {
        return viewIntent(file, "audio/*");
    }

    public static Intent getVideoFileIntent(File file) {
        return viewIntent(file, "video/*");
    }

    public static Intent getImageFileIntent(File file) {
        return viewIntent(file, "image/*");
    }

    public static Intent getWordFileIntent(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        // Only a .pdf suffix gets the PDF type; every other name, .docx included, is sent as
        // application/msword.
        return viewIntent(file, name.endsWith(".pdf") ? "application/pdf" : "application/msword");
    }

    public static Intent getExcelFileIntent(File file) {
        return viewIntent(file, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(File file) {
        return viewIntent(file, "application/vnd.ms-powerpoint");
    }

    public static Intent getOtherFileIntent(File file) {
        // The wildcard type lets the system offer any app that handles ACTION_VIEW for the Uri.
        return viewIntent(file, "*/*");
    }
}
