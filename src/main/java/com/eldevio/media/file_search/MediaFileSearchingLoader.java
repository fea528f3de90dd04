package com.eldevio.media.file_search;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.eldevio.common.model.FileModel;
import com.eldevio.media.file_search.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds attachment files (audio, documents) in the device's media store on a worker thread and
 * hands them to a listener on the main thread.
 */
public class MediaFileSearchingLoader {
    /** 文档类型: the suffixes FileSearchingUtils collects from the folders */
    private static final String[] DOC_SUFFIXES = {".mp3", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".pdfx"};

    private static MediaFileSearchingLoader instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The search a listener waits for; a newer search or delLoaderType() drops older results. */
    private int loaderGeneration;

    private MediaFileSearchingLoader() {
    }

    public static synchronized MediaFileSearchingLoader getInstance() {
        if (instance == null) {
            instance = new MediaFileSearchingLoader();
        }
        return instance;
    }

    /**
     * @param searchType passed back to the listener as is
     */
    public void fileSearchingLoader(final Activity activity, final int searchType, final onFileSearchingListener listener) {
        final int generation;
        synchronized (this) {
            generation = ++loaderGeneration;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<FileModel> fileData = queryDocuments(activity);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (MediaFileSearchingLoader.this) {
                            if (generation != loaderGeneration) {
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.fileSearching(fileData, searchType);
                        }
                    }
                });
            }
        }).start();
    }

    /** Drops the results of any search still running. */
    public synchronized void delLoaderType() {
        loaderGeneration++;
    }

    private ArrayList<FileModel> queryDocuments(Activity activity) {
        ArrayList<FileModel> fileData = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        String[] args = new String[DOC_SUFFIXES.length];
        for (int i = 0; i < DOC_SUFFIXES.length; i++) {
            if (i > 0) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            args[i] = "%" + DOC_SUFFIXES[i];
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns.DATA}, selection.toString(), args,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        fileData.add(FileUtil.getFileInfoFromFile(file));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileData;
    }

    public interface onFileSearchingListener {
        void fileSearching(ArrayList<FileModel> fileData, int searchData);
    }
}
